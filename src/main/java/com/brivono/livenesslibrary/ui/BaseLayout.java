/*
 * A RelativeLayout base class that keeps its constructor Context for subclasses and offers empty
 * setup hooks for them to override.
 */
package com.brivono.livenesslibrary.ui;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * View所有类的基类
 */
public class BaseLayout extends RelativeLayout {

    protected Context context;

    public BaseLayout(Context context) {
        super(context);
        this.context = context;
    }

    public void initViews() {

    }

    public void loadData() {
    }

    public void bindListeners() {

    }
}
