/*
 * Turns touches on a RecyclerView's rows into ClickListener calls. Every event the list offers to
 * onInterceptTouchEvent over a row goes through the GestureDetector; a tap-up there calls onClick,
 * and a long press calls onLongClick from inside the detector. Nothing is intercepted, so
 * scrolling and the rows' own touches go on.
 */
package com.sollero.listioner;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.sollero.FragmentDrawer;

/**
 * Turns taps and long presses on the rows of a RecyclerView into ClickListener calls with the
 * row view and its adapter position.
 */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector gestureDetector;
    private FragmentDrawer.ClickListener clickListener;

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final FragmentDrawer.ClickListener clickListener) {
        this.clickListener = clickListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes gestureDetector.onTouchEvent report the tap-up, which is
                // the signal onInterceptTouchEvent uses to call onClick.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                // A long press over a gap or padding finds no row and calls nothing.
                if (child != null) {
                    clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    /**
     * Never consumes the event, so the rows still get their own touches.
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        // The && short-circuits, so events that land on no row are not fed to the detector.
        if (child != null && gestureDetector.onTouchEvent(e)) {
            clickListener.onClick(child, rv.getChildAdapterPosition(child));
        }
        return false;
    }

    /**
     * Only reached after onInterceptTouchEvent returns true, which it never does.
     */
    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
