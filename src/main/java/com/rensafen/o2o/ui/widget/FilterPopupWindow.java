/*
 * Sizes a dropdown popup to the space between its anchor's visible bottom edge and the bottom of
 * the display, just before showing it.
 */
package com.rensafen.o2o.ui.widget;

import android.graphics.Rect;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A PopupWindow that, shown below an anchor, fills only the screen below it (from API 24 a
 * MATCH_PARENT popup would otherwise cover the anchor too).
 */
public class FilterPopupWindow extends PopupWindow {

    public FilterPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void showAsDropDown(View anchor) {
        Rect visibleFrame = new Rect();
        anchor.getGlobalVisibleRect(visibleFrame);
        // For example, a display 1920 pixels tall with the anchor ending at 400 gives a popup 1520
        // pixels tall.
        setHeight(anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom);
        super.showAsDropDown(anchor);
    }
}
