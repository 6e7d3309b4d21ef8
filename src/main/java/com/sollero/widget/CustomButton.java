/*
 * Button that draws its text in the app typeface shared with CustomTextView; the font is skipped
 * in the layout editor preview.
 */
package com.sollero.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button in the app font, see CustomTextView.
 */
public class CustomButton extends Button {

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            setTypeface(CustomTextView.getAppTypeface(context));
        }
    }
}
