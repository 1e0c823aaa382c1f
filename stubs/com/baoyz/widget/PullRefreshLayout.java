// Stand-in for PullRefreshLayout (com.baoyz.pullrefreshlayout, jcenter only): the support library's SwipeRefreshLayout does the pulling; a RefreshDrawable, when set, is drawn at the top while it refreshes.
package com.baoyz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class PullRefreshLayout extends SwipeRefreshLayout {
    public interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
    }

    private RefreshDrawable mRefreshDrawable;
    private int[] mColorSchemeColors;

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefreshDrawable(RefreshDrawable drawable) {
        mRefreshDrawable = drawable;
        if (mColorSchemeColors != null) {
            drawable.setColorSchemeColors(mColorSchemeColors);
        }
        drawable.setCallback(this);
        invalidate();
    }

    @Override
    public void setColorSchemeColors(int... colors) {
        super.setColorSchemeColors(colors);
        mColorSchemeColors = colors;
        if (mRefreshDrawable != null) {
            mRefreshDrawable.setColorSchemeColors(colors);
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
        if (mRefreshDrawable != null) {
            if (refreshing) mRefreshDrawable.start();
            else mRefreshDrawable.stop();
            invalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mRefreshDrawable != null && mRefreshDrawable.isRunning()) {
            // Drawn at a fixed spot instead of following the pull as in PullRefreshLayout: a width
            // of 800 gives a size of 100 and bounds from 350,50 to 450,150.
            int size = getWidth() / 8;
            mRefreshDrawable.setBounds((getWidth() - size) / 2, size / 2, (getWidth() + size) / 2, size * 3 / 2);
            mRefreshDrawable.draw(canvas);
        }
    }

    @Override
    protected boolean verifyDrawable(android.graphics.drawable.Drawable who) {
        return who == mRefreshDrawable || super.verifyDrawable(who);
    }
}
