/*
 * Row holder whose getView looks child views up by id once and then serves them from a cache, with
 * setters that return the holder for chaining.
 */
package com.bradenia.xfsgloansdk.common;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 按id缓存子view的ViewHolder
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> viewCache = new SparseArray<View>(8);

    public ViewHolder(View itemView) {
        super(itemView);
    }

    public <T extends View> T getView(int viewId) {
        // A lookup that finds nothing stores null, and the next call searches again.
        View v = viewCache.get(viewId);
        if (v == null) {
            v = itemView.findViewById(viewId);
            viewCache.put(viewId, v);
        }
        return (T) v;
    }

    /**
     * 设置文字
     */
    public ViewHolder setText(int viewId, String text) {
        // The cast is unchecked, so a view of another type fails with ClassCastException here.
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    /**
     * 设置图片
     */
    public ViewHolder setImageResource(int viewId, int resourceId) {
        ImageView iv = getView(viewId);
        iv.setImageResource(resourceId);
        return this;
    }
}
