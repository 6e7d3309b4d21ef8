package com.sollero.swipelistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The items shown behind one list row, filled in by a SwipeMenuCreator. Item indexes follow the
 * order they were added in.
 */
public class SwipeMenu {

    private List<SwipeMenuItem> mItems = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
