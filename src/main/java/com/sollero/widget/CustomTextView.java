package com.sollero.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sollero.R;

/**
 * TextView in the app font (R.string.fontpath in the assets).
 */
public class CustomTextView extends TextView {

    /**
     * Loaded from the assets on first use and shared by all the font widgets of this package.
     */
    private static Typeface appTypeface;

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            setTypeface(getAppTypeface(context));
        }
    }

    static Typeface getAppTypeface(Context context) {
        if (appTypeface == null) {
            appTypeface = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.fontpath));
        }
        return appTypeface;
    }
}
