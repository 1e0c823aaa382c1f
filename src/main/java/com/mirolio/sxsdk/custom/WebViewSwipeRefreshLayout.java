/*
 * A SwipeRefreshLayout with only the XML constructor, so layouts can name it; it changes no
 * behaviour.
 */
package com.mirolio.sxsdk.custom;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class WebViewSwipeRefreshLayout extends SwipeRefreshLayout {
    public WebViewSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
