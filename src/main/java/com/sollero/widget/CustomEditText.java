/*
 * EditText that draws its text in the app typeface shared with CustomTextView; the font is skipped
 * in the layout editor preview.
 */
package com.sollero.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText in the app font, see CustomTextView.
 */
public class CustomEditText extends EditText {

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            setTypeface(CustomTextView.getAppTypeface(context));
        }
    }
}
