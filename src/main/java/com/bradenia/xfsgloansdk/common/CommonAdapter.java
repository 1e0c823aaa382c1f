/*
 * Base RecyclerView adapter that inflates one item layout for every row, hands each row's item to
 * the subclass's convert, and routes row clicks to an optional listener. It keeps the caller's
 * list itself, so addItem, removeItem and setData refresh the rows, while direct changes to that
 * list show only after a later refresh.
 */
package com.bradenia.xfsgloansdk.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用RecyclerView适配器，子类在convert中填充每一行
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected List<T> mDatas;
    protected final int mItemLayoutId;
    protected Context mContext;
    private OnItemClickListener listener;

    public CommonAdapter(Context context, List<T> datas, int itemLayoutId) {
        // A null list becomes an empty one, so mDatas is never null and getItemCount can always
        // read its size.
        this.mDatas = datas == null ? new ArrayList<T>() : datas;
        this.mItemLayoutId = itemLayoutId;
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(mItemLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (position < mDatas.size()) {
            convert(holder, mDatas.get(position), position);
            // The listener is read when a click happens, so one set after binding still receives
            // clicks; a null listener ignores them.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, mDatas.get(position), position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public abstract void convert(ViewHolder holder, T item, int position);

    public interface OnItemClickListener<T> {
        void onItemClick(View view, T data, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 重新设置数据
     */
    public void setData(List<T> datas) {
        mDatas = datas == null ? new ArrayList<T>() : datas;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mDatas;
    }

    public void addItem(T data) {
        mDatas.add(data);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // With an int argument List.remove removes by index, and an out-of-range position throws
        // IndexOutOfBoundsException.
        mDatas.remove(position);
        notifyDataSetChanged();
    }
}
