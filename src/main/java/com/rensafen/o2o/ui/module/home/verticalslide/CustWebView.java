/*
 * A WebView subclass that only passes its two constructors through, the second being the one used
 * when inflated from XML. It overrides no behaviour.
 */
package com.rensafen.o2o.ui.module.home.verticalslide;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView of the second page of a {@link DragLayout}: while it can still scroll up, the layout
 * leaves the drag to it.
 */
public class CustWebView extends WebView {

    public CustWebView(Context context) {
        super(context);
    }

    public CustWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
