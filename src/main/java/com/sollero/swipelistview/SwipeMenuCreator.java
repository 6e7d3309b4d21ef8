/*
 * Single-method callback that is handed a SwipeMenu in create to build or configure.
 */
package com.sollero.swipelistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);

}
