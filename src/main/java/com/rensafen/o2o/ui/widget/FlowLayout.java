/*
 * Adapts the library flow layout to the two-argument constructor that XML inflation calls, with no
 * behaviour of its own.
 */
package com.rensafen.o2o.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Lays its children out left to right, starting a new row when the next one does not fit: the flow layout of
 * com.zhy.view.flowlayout, which the app already uses for its tag lists.
 */
public class FlowLayout extends com.zhy.view.flowlayout.FlowLayout {

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
