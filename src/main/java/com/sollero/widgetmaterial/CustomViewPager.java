/*
 * ViewPager with no behaviour of its own: both constructors pass straight to the support library,
 * the two-argument one serving layout inflation.
 */
package com.sollero.widgetmaterial;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The app's ViewPager for the restaurant tabs.
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
