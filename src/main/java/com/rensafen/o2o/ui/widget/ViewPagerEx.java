/*
 * ViewPager whose swipe handling can be switched off with setPagingEnabled, while page changes
 * made in code keep working.
 */
package com.rensafen.o2o.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPagerEx extends ViewPager {
    private boolean pagingEnabled;

    public ViewPagerEx(Context context) {
        super(context);
        pagingEnabled = true;
    }

    public ViewPagerEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        pagingEnabled = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // When paging is off the short-circuit skips super, so the pager neither consumes touches
        // nor intercepts them from its children.
        return this.pagingEnabled && super.onTouchEvent(ev);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        return this.pagingEnabled && super.onInterceptTouchEvent(ev);

    }

    public void setPagingEnabled(boolean enabled) {

        this.pagingEnabled = enabled;

    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

}
