/*
 * Lays out chips in rows that wrap. setChipList inflates one view per Tag, gives it a background
 * that changes colour when pressed, and makes a click hand that Tag to the listener. onMeasure
 * walks the children to find the wrapped size, and onLayout repeats the same walk to place them.
 * The layout resource and both colours are read while setChipList runs, so their setters must come
 * before it; later calls do not restyle chips already added.
 */
package com.sollero.chipview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Shows one chip per Tag, left to right, starting a new line when the next chip does not fit.
 * Each chip is the chip layout with the tag's text in its android.R.id.text1 TextView.
 */
public class ChipView extends ViewGroup {

	private int mChipLayoutRes;

	private int mChipBackgroundColor;

	private int mChipBackgroundColorSelected;

	private OnChipClickListener mOnChipClickListener;

	// space left between chips and between lines
	private int mChipSpacing;

	public ChipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This is 4 dp in pixels, truncated by the cast: a density of 2.625 gives 10.5, stored as
		// 10.
		mChipSpacing = (int) (4 * context.getResources().getDisplayMetrics().density);
	}

	public void setChipLayoutRes(int layoutRes) {
		mChipLayoutRes = layoutRes;
	}

	public void setChipBackgroundColor(int color) {
		mChipBackgroundColor = color;
	}

	/**
	 * Colour of a chip while it is pressed.
	 */
	public void setChipBackgroundColorSelected(int color) {
		mChipBackgroundColorSelected = color;
	}

	/**
	 * Replaces the chips shown with one chip per tag.
	 */
	public void setChipList(List<Tag> chipList) {
		removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (final Tag tag : chipList) {
			View chip = inflater.inflate(mChipLayoutRes, this, false);
			((TextView) chip.findViewById(android.R.id.text1)).setText(tag.getText());
			StateListDrawable background = new StateListDrawable();
			// The pressed state is added before the empty state set, because the empty set matches
			// every state and the first matching entry wins.
			background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(mChipBackgroundColorSelected));
			background.addState(new int[]{}, new ColorDrawable(mChipBackgroundColor));
			chip.setBackground(background);
			chip.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnChipClickListener != null) {
						mOnChipClickListener.onChipClick(tag);
					}
				}
			});
			addView(chip);
		}
	}

	public void setOnChipClickListener(OnChipClickListener listener) {
		mOnChipClickListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With no width limit, chips never wrap.
		int maxRight = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
				? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		int width = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View chip = getChildAt(i);
			measureChild(chip, widthMeasureSpec, heightMeasureSpec);
			// The first chip on a line never wraps, so a chip wider than the row sits alone on it.
			if (x > getPaddingLeft() && x + chip.getMeasuredWidth() > maxRight) {
				x = getPaddingLeft();
				// For example, with maxRight 300, spacing 10 and three chips 100 px wide and 40 px
				// tall, x goes 0, 110, 220; 220 + 100 > 300, so the third chip starts a new line
				// at y = 40 + 10 = 50.
				y += lineHeight + mChipSpacing;
				lineHeight = 0;
			}
			x += chip.getMeasuredWidth();
			width = Math.max(width, x);
			lineHeight = Math.max(lineHeight, chip.getMeasuredHeight());
			x += mChipSpacing;
		}
		setMeasuredDimension(resolveSize(width + getPaddingRight(), widthMeasureSpec),
				resolveSize(y + lineHeight + getPaddingBottom(), heightMeasureSpec));
	}

	/**
	 * Places the chips the same way onMeasure counted them.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The row width comes from the bounds given here, not from the measure spec.
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View chip = getChildAt(i);
			if (x > getPaddingLeft() && x + chip.getMeasuredWidth() > maxRight) {
				x = getPaddingLeft();
				y += lineHeight + mChipSpacing;
				lineHeight = 0;
			}
			chip.layout(x, y, x + chip.getMeasuredWidth(), y + chip.getMeasuredHeight());
			x += chip.getMeasuredWidth() + mChipSpacing;
			lineHeight = Math.max(lineHeight, chip.getMeasuredHeight());
		}
	}
}
