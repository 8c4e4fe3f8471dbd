/*
 * Turns off touch paging while noScroll is set.
 */
package com.melberex.rescue.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping between pages can be switched off; pages still change through
 * setCurrentItem.
 */
public class ViewPagerCompat extends ViewPager {
    private boolean noScroll;

    public ViewPagerCompat(Context context) {
        super(context);
    }

    public ViewPagerCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting lets touches reach the page's own views, such as lists and buttons,
        // while the pager is locked.
        return !noScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false also keeps the pager from dragging on touches that reach it directly.
        return !noScroll && super.onTouchEvent(ev);
    }
}
