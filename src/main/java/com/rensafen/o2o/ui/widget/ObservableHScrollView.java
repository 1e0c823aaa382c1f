/*
 * Horizontal scroll view that reports every change of scroll offset to one optional listener.
 */
package com.rensafen.o2o.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class ObservableHScrollView extends HorizontalScrollView {

    private OnScrollListener listener;

    public interface OnScrollListener {
        void onScrolled(ObservableHScrollView sender, int l, int t, int oldl, int oldt);
    }

    public void setListener(OnScrollListener listener) {
        this.listener = listener;
    }

    public ObservableHScrollView(Context context) {
        super(context);
    }

    public ObservableHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableHScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, only the base class handles the change; otherwise the sender and
        // the new and old offsets are passed on unchanged.
        if(listener!=null){
            listener.onScrolled(this, l, t, oldl, oldt);
        }
    }

}
