package com.sollero.swipelistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * One button of a row's swipe menu. SwipeMenuListView turns it into a view with this
 * background, width (px), icon and title.
 */
public class SwipeMenuItem {

    private Context mContext;
    private Drawable mBackground;
    private Drawable mIcon;
    private String mTitle;
    private int mTitleColor;
    private int mWidth;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public void setBackground(Drawable background) {
        mBackground = background;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    // the icon is read from resources right away
    public void setIcon(int resId) {
        mIcon = ContextCompat.getDrawable(mContext, resId);
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setTitleColor(int titleColor) {
        mTitleColor = titleColor;
    }

    Drawable getBackground() {
        return mBackground;
    }

    Drawable getIcon() {
        return mIcon;
    }

    String getTitle() {
        return mTitle;
    }

    int getTitleColor() {
        return mTitleColor;
    }

    int getWidth() {
        return mWidth;
    }
}
