/*
 * Wraps the caller's adapter so that each row view sits in a MenuRow. The MenuRow lays its menu
 * out just past one edge and scrolls by an offset between 0 and the menu width to show it. Touches
 * run through a small state machine: onInterceptTouchEvent records the down point and picks the
 * gesture's role, and onTouchEvent then drags, snaps the row open or closed, or lets the list
 * scroll. mOpenRow names at most one open row, and only openRow and closeRow change it and notify
 * the state listener.
 */
package com.sollero.swipelistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView whose rows slide sideways to show a menu built by a SwipeMenuCreator. Each row of
 * the given adapter is put in a MenuRow beside its menu; footers are left as they are.
 * Direction 1 swipes left to show the menu on the right, -1 swipes right to show it on the left.
 */
public class SwipeMenuListView extends ListView {

    // what the current gesture does
    private static final int TOUCH_NONE = 0; // not decided yet, the list sees it
    private static final int TOUCH_SCROLL = 1; // the list scrolls
    private static final int TOUCH_SWIPE = 2; // a row is dragged
    private static final int TOUCH_CLOSED = 3; // it closed a menu elsewhere and does nothing more
    private static final int TOUCH_ON_OPEN = 4; // started on an open row outside its menu

    /**
     * Multiplies the drag distance and the scroll, and picks the menu's side in onLayout and
     * isInMenu.
     */
    private int mDirection = 1;
    /**
     * The sideways or vertical movement, in pixels, that must be passed before a swipe or a scroll
     * is decided.
     */
    private int mTouchSlop;
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private OnSwipeListener mOnSwipeListener;
    private OnMenuStateChangeListener mOnMenuStateChangeListener;

    /**
     * Set only by openRow and cleared only by closeRow.
     */
    private MenuRow mOpenRow;
    /**
     * Null when the down lands on no MenuRow, such as empty space or a footer; such a gesture can
     * never swipe.
     */
    private MenuRow mTouchRow;
    private int mTouchState;
    private float mDownX;
    private float mDownY;
    /**
     * The row's offset when the swipe began. Dragging an already open row therefore continues from
     * the menu width instead of jumping back to 0.
     */
    private int mDownOffset;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeDirection(int direction) {
        mDirection = direction;
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        mOnSwipeListener = listener;
    }

    public void setOnMenuStateChangeListener(OnMenuStateChangeListener listener) {
        mOnMenuStateChangeListener = listener;
    }

    /**
     * A new adapter closes any open menu; rows get their menus from the creator as they are made.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mOpenRow != null) {
            // Closing before the swap stops the old row from being tracked as open.
            closeRow(mOpenRow);
        }
        // The list gets the wrapper, not the caller's adapter; null is passed through so the
        // adapter can still be cleared.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            // Every gesture starts undecided.
            mTouchState = TOUCH_NONE;
            // With no row under the point, pointToPosition gives -1, so the index is out of range,
            // getChildAt returns null and mTouchRow becomes null.
            View child = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
            mTouchRow = child instanceof MenuRow ? (MenuRow) child : null;
            if (mOpenRow != null && mOpenRow != mTouchRow) {
                // a tap elsewhere only closes the open menu
                closeRow(mOpenRow);
                // Intercepting on the down sends the rest of the gesture to onTouchEvent, where
                // TOUCH_CLOSED matches no branch, so the whole gesture is swallowed.
                mTouchState = TOUCH_CLOSED;
                return true;
            }
            // The down x is turned into row coordinates. A down on the open row's content is taken
            // so that the content gets no click. A down inside the menu falls through so that the
            // menu button receives the tap.
            if (mOpenRow != null && !mOpenRow.isInMenu(mDownX - mOpenRow.getLeft())) {
                mTouchState = TOUCH_ON_OPEN;
                return true;
            }
        } else if (action == MotionEvent.ACTION_MOVE && mTouchState == TOUCH_NONE && startSwipe(ev)) {
            // the menu item under the finger gets a cancel
            return true;
        }
        // Undecided moves and all other events go to the list's normal intercept handling.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // In these two states the list handles the event as usual: scrolling, item clicks and long
        // presses.
        if (mTouchState == TOUCH_NONE || mTouchState == TOUCH_SCROLL) {
            if (action == MotionEvent.ACTION_MOVE && mTouchState == TOUCH_NONE) {
                if (startSwipe(ev)) {
                    // stops the list's own tap and long press on this row
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    // The cancel is a copy, so ev itself is left unchanged, and it is recycled
                    // once used.
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                // Once vertical movement passes the slop, the gesture is a scroll for good,
                // because startSwipe is only tried while undecided. With a down at y 100 and a
                // slop of 8, a move to y 109 fixes a scroll.
                if (Math.abs(ev.getY() - mDownY) > mTouchSlop) {
                    mTouchState = TOUCH_SCROLL;
                }
            }
            return super.onTouchEvent(ev);
        }
        // From here on the event never reaches the list.
        if (action == MotionEvent.ACTION_MOVE) {
            if (mTouchState == TOUCH_ON_OPEN) {
                // startSwipe takes the open row's offset as the start, so the drag goes on from
                // open.
                startSwipe(ev);
            } else if (mTouchState == TOUCH_SWIPE) {
                drag(ev);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (mTouchState == TOUCH_SWIPE) {
                // released past half the menu width it stays open
                if (mTouchRow.mOffset > mTouchRow.getMenuWidth() / 2) {
                    // With a 300 px menu, half is 150: a release at offset 151 opens to 300, and a
                    // release at 150 closes to 0.
                    openRow(mTouchRow);
                } else {
                    closeRow(mTouchRow);
                }
                if (mOnSwipeListener != null) {
                    // Fired after the row has snapped, whichever way it went.
                    mOnSwipeListener.onSwipeEnd(mTouchRow.mPosition);
                }
            } else if (mTouchState == TOUCH_ON_OPEN) {
                // A release on an open row with no sideways move closes the row instead of
                // clicking it. A sideways move would already have changed the state to
                // TOUCH_SWIPE.
                closeRow(mTouchRow);
            }
        }
        // Returning true keeps the rest of the gesture coming here.
        return true;
    }

    /**
     * Starts dragging the touched row once the finger has moved sideways more than the touch
     * slop, and more than it moved up or down.
     */
    private boolean startSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        // With a slop of 8, dx 12 and dy 5 start a swipe, while dx 12 and dy 15 do not.
        if (mTouchRow == null || dx <= mTouchSlop || dx <= Math.abs(ev.getY() - mDownY)) {
            return false;
        }
        mTouchState = TOUCH_SWIPE;
        mDownOffset = mTouchRow.mOffset;
        // Keeps parent scrolling views from taking the gesture while the row is dragged.
        getParent().requestDisallowInterceptTouchEvent(true);
        if (mOnSwipeListener != null) {
            mOnSwipeListener.onSwipeStart(mTouchRow.mPosition);
        }
        // Moves the row on the same event that started the swipe, measured from the down point.
        drag(ev);
        return true;
    }

    // the row follows the finger from where it was when the gesture began
    private void drag(MotionEvent ev) {
        // Direction 1, down at x 400, finger at 250 and start offset 0 give 150; direction -1 with
        // the finger at 550 also gives 150. setOffset then clamps the result to 0..menu width.
        mTouchRow.setOffset(mDownOffset + (int) ((mDownX - ev.getX()) * mDirection));
    }

    private void openRow(MenuRow row) {
        // No other row needs closing here, because a down away from the open row already closed it
        // and blocked any swipe.
        row.setOffset(row.getMenuWidth());
        // The listener fires only when the open row changes, not when an open row is snapped open
        // again.
        if (mOpenRow != row) {
            mOpenRow = row;
            if (mOnMenuStateChangeListener != null) {
                mOnMenuStateChangeListener.onMenuOpen(row.mPosition);
            }
        }
    }

    private void closeRow(MenuRow row) {
        // For a row that is not mOpenRow, such as a reused row or a short swipe, only the offset
        // is reset and no listener is called.
        row.setOffset(0);
        if (mOpenRow == row) {
            mOpenRow = null;
            if (mOnMenuStateChangeListener != null) {
                mOnMenuStateChangeListener.onMenuClose(row.mPosition);
            }
        }
    }

    public interface OnMenuItemClickListener {
        /**
         * index is the item's place in the SwipeMenu, and position is the one MenuAdapter.getView
         * last gave the row.
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        /**
         * onSwipeStart fires in startSwipe; onSwipeEnd fires on release, after the snap.
         */
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    public interface OnMenuStateChangeListener {
        /**
         * Called only when mOpenRow actually changes.
         */
        void onMenuOpen(int position);

        void onMenuClose(int position);
    }

    /**
     * One list row: the adapter's view filling the width, and the menu laid out just past the
     * edge. Scrolling the row by mOffset pixels brings the menu in.
     */
    private class MenuRow extends ViewGroup {

        private View mContent;
        private LinearLayout mMenuView;
        private SwipeMenu mMenu;
        /**
         * Updated on every getView, so it follows the row through recycling.
         */
        private int mPosition;
        /**
         * 0 means closed and the menu width means fully open; setOffset keeps it in that range.
         */
        private int mOffset;

        MenuRow(View content, SwipeMenu menu) {
            super(SwipeMenuListView.this.getContext());
            // AbsListView params, because the row is a direct child of the list.
            setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            mMenu = menu;
            mMenuView = new LinearLayout(getContext());
            // Buttons are added in menu order, so i matches the index given to
            // OnMenuItemClickListener.
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                mMenuView.addView(createItemView(menu.getMenuItems().get(i), i));
            }
            addView(mMenuView);
            // The content goes in at index 0, ahead of the menu, so setContent can swap it without
            // disturbing the menu.
            setContent(content);
        }

        private View createItemView(SwipeMenuItem item, final int index) {
            LinearLayout itemView = new LinearLayout(getContext());
            itemView.setOrientation(LinearLayout.VERTICAL);
            itemView.setGravity(Gravity.CENTER);
            // The item width is in pixels; an item whose width was never set gets a button of zero
            // width.
            itemView.setLayoutParams(new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
            itemView.setBackground(item.getBackground());
            if (item.getIcon() != null) {
                ImageView icon = new ImageView(getContext());
                icon.setImageDrawable(item.getIcon());
                itemView.addView(icon);
            }
            if (item.getTitle() != null) {
                TextView title = new TextView(getContext());
                title.setText(item.getTitle());
                title.setTextColor(item.getTitleColor());
                itemView.addView(title);
            }
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // a listener that returns true keeps the menu open
                    if (mOnMenuItemClickListener == null
                            || !mOnMenuItemClickListener.onMenuItemClick(mPosition, mMenu, index)) {
                        // When this row is mOpenRow, closing it also fires onMenuClose.
                        closeRow(MenuRow.this);
                    }
                }
            });
            // not focusable, so taps on the row itself still make list item clicks
            itemView.setFocusable(false);
            return itemView;
        }

        private void setContent(View content) {
            if (mContent != null) {
                // The old content is removed before the new one is added, so the row keeps exactly
                // one content view.
                removeView(mContent);
            }
            mContent = content;
            addView(content, 0);
        }

        private int getMenuWidth() {
            // Measured with no width limit, so this is the sum of the button widths, e.g. two 150
            // px buttons give 300. It is 0 before the first measure, and setOffset then clamps
            // every offset to 0.
            return mMenuView.getMeasuredWidth();
        }

        private void setOffset(int offset) {
            // With a 300 px menu, -20 becomes 0 and 400 becomes 300.
            mOffset = Math.max(0, Math.min(offset, getMenuWidth()));
            // Positive scroll shifts the children left to bring in a menu laid out past the right
            // edge; negative scroll brings in one on the left.
            scrollTo(mOffset * mDirection, 0);
        }

        private boolean isInMenu(float x) {
            // With width 1080 and offset 300, direction 1 counts x from 780 up as the menu, and
            // direction -1 counts x below 300.
            return mDirection == 1 ? x >= getWidth() - mOffset : x < mOffset;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The content fills the width exactly, and its height follows its own layout height.
            // addView in setContent gives it default params if it had none.
            mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, 0, mContent.getLayoutParams().height));
            int height = mContent.getMeasuredHeight();
            // The menu takes the width its buttons need and exactly the content's height, so the
            // buttons fill the row's height.
            mMenuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            // The row reports only the content's size; the menu lies outside it and is reached by
            // scrolling.
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            mContent.layout(0, 0, r - l, b - t);
            // For a 1080 px row and a 300 px menu, direction 1 places the menu at 1080..1380 and
            // direction -1 at -300..0.
            int menuLeft = mDirection == 1 ? r - l : -mMenuView.getMeasuredWidth();
            mMenuView.layout(menuLeft, 0, menuLeft + mMenuView.getMeasuredWidth(), b - t);
        }
    }

    /**
     * Hands the caller's rows back inside MenuRows; everything else is the caller's adapter.
     */
    private class MenuAdapter implements ListAdapter {

        private ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view here is always a MenuRow, since this adapter returns nothing else.
            MenuRow row = (MenuRow) convertView;
            // The caller's adapter is handed its own old content view to reuse, not the wrapper.
            View content = mAdapter.getView(position, row == null ? null : row.mContent, parent);
            if (row == null) {
                SwipeMenu menu = new SwipeMenu();
                // The creator runs once for each new row, not on reuse, so a recycled row keeps
                // the menu it was built with; mMenuCreator must be set before the first row is
                // made.
                mMenuCreator.create(menu);
                row = new MenuRow(content, menu);
            } else {
                // a reused row starts closed
                closeRow(row);
                // If the caller built a new view instead of reusing the old one, it replaces the
                // old content.
                if (content != row.mContent) {
                    row.setContent(content);
                }
            }
            // Set on every bind, so listeners get the row's current position.
            row.mPosition = position;
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers are registered on the caller's adapter directly, so its data-change
            // notices reach the list.
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // The caller's view types are passed through, so a recycled row's content always comes
            // from the same type.
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }
}
