/*
 * Adds an optional header row at list position 0 in front of CommonAdapter's rows: the header gets
 * its own view type, and every data row's position is shifted down by one before binding.
 */
package com.bradenia.xfsgloansdk.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 带头部的通用适配器；有头部时，列表位置比数据位置多1
 */
public abstract class HFCommonAdapter<T> extends CommonAdapter<T> {

    public static final int TYPE_HEADER = -1;
    public static final int TYPE_CONTENT = 1;

    public View mHeader;

    public HFCommonAdapter(Context context, List<T> datas, int itemLayoutId) {
        super(context, datas, itemLayoutId);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // The header holder wraps the stored view itself, so no layout is inflated for it.
            return new ViewHolder(mHeader);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (hasHeader() && position == 0) {
            return;
        }
        // Example: with a header and three items getItemCount is 4, and list position 2 binds data
        // index 1.
        super.onBindViewHolder(holder, position - (hasHeader() ? 1 : 0));
    }

    @Override
    public int getItemCount() {
        return mDatas.size() + (hasHeader() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 && hasHeader() ? TYPE_HEADER : TYPE_CONTENT;
    }

    public void addHeaderView(View header) {
        mHeader = header;
        notifyDataSetChanged();
    }

    public boolean hasHeader() {
        return mHeader != null;
    }
}
