// Stand-in for PullRefreshLayout (com.baoyz.pullrefreshlayout, jcenter only): the drawable a PullRefreshLayout shows while it refreshes.
package com.baoyz.widget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public abstract class RefreshDrawable extends Drawable implements Animatable {

    public RefreshDrawable(Context context, PullRefreshLayout layout) {
    }

    public abstract void setColorSchemeColors(int[] colorSchemeColors);
}
