/*
 * Generic RecyclerView adapter over a list of items. Every row is inflated from one layout
 * resource, and subclasses fill it in convert, which onBindViewHolder calls with the item at that
 * position. Binding also attaches click and long-click handlers that pass the view, the item and
 * its position to listeners set on the adapter. The item list is shared state: the refresh, add
 * and remove methods change or replace it, then call notifyDataSetChanged so every row is rebound.
 */
package com.rensafen.o2o.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder>{
    /**
     * Never null after construction, because a null list given to the constructor becomes a new
     * empty ArrayList. A non-null list is kept by reference, so the caller and the adapter see
     * each other's changes.
     */
    protected List<T> mDatas;
    /**
     * Layout resource that onCreateViewHolder inflates for every row.
     */
    protected final int mItemLayoutId;
    protected Context mContext;

    public CommonAdapter(Context context, List<T> datas, int itemLayoutId) {
        if (datas == null) {
            this.mDatas = new ArrayList<>();
        } else {
            this.mDatas = datas;
        }
        this.mItemLayoutId = itemLayoutId;
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView adds the view itself, while passing parent
        // still lets the layout's root params apply.
        View view = LayoutInflater.from(mContext)
                .inflate(mItemLayoutId, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Positions at or past the list size are skipped. This lets subclasses that report extra
        // rows, such as an empty view, pass those positions here without an out-of-range read.
        if (position < mDatas.size()) {
            convert(holder, mDatas.get(position), position);
            // Listeners are set again on every bind because a recycled holder still carries those
            // of the row it showed before. Each one captures the position it was bound with.
            holder.itemView.setOnClickListener(getOnClickListener(position));
            holder.itemView.setOnLongClickListener(getOnLongClickListener(position));
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * onBindViewHolder calls this with the holder, the item at that list position and the position
     * itself. Subclasses fill the row's views here.
     */
    public abstract void convert(ViewHolder holder, T item, int position);

    private OnItemClickListener listener;
    public interface OnItemClickListener<T> {
        void onItemClick(View view, T data, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public View.OnClickListener getOnClickListener(final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until a listener is set. The item is read from the list at click
                // time, not at bind time.
                if (listener != null && v != null) {
                    listener.onItemClick(v, mDatas.get(position), position);
                }
            }
        };
    }

    private OnItemLongClickListener longListener;
    public interface OnItemLongClickListener<T> {
        boolean OnItemLongClick(View view, T data, int position);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.longListener = listener;
    }

    public View.OnLongClickListener getOnLongClickListener(final int position) {
        return new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longListener != null && v != null) {
                    return longListener.OnItemLongClick(v, mDatas.get(position), position);
                }
                // Without a listener the long press is not consumed.
                return false;
            }
        };
    }

    /**
     * 重新设置数据
     */
    public CommonAdapter<T> refreshData(List<T> datas) {
        // Only a non-empty current list that is not the given one is refilled in place. Otherwise
        // the given list itself is adopted, so later changes made by the caller reach the adapter.
        if (datas != null && mDatas != null && datas != mDatas && !mDatas.isEmpty()) {
            // Clearing and refilling keeps the same list object, so a list obtained earlier from
            // getAllData shows the new contents.
            mDatas.clear();
            for (T data : datas) {
                mDatas.add(data);
            }
        } else {
            // A null list is ignored and no change is notified.
            if (datas == null) {
                return this;
            } else if (datas instanceof List) {
                mDatas = datas;
            } else {
                mDatas = new ArrayList<T>(datas);
            }
        }
        notifyDataSetChanged();
        return this;
    }

    /**
     * 增加一批数据
     */
    public CommonAdapter<T> addData(List<T> datas) {
        // Items already present, compared with equals, are skipped, so an overlapping page adds no
        // duplicates. When the current list is empty, the given list is adopted as it is,
        // duplicates included.
        if (datas != null && mDatas != null && !mDatas.isEmpty()) {
            for (T t : datas) {
                if (!mDatas.contains(t)) {
                    mDatas.add(t);
                }
            }
        } else {
            if (datas == null) {
                return this;
            }
            mDatas = datas;
        }
        notifyDataSetChanged();
        return this;
    }


    public CommonAdapter<T> addData(T data) {
        if (mDatas != null && !mDatas.isEmpty()) {
            // Unlike addData(List), this does no duplicate check.
            mDatas.add(data);
        } else {
            if (mDatas != null && mDatas.size() == 0) {
                mDatas.add(data);
            }
        }
        notifyDataSetChanged();
        return this;
    }

    public CommonAdapter<T> removeData(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list. The position is a list
        // index, not an adapter position in subclasses that add a header.
        mDatas.remove(position);
        notifyDataSetChanged();
        return this;
    }

    public CommonAdapter<T> clearData() {
        mDatas.clear();
        notifyDataSetChanged();
        return this;
    }

    public CommonAdapter<T> removeData(T data) {
        // Every row is rebound, so the rows after the removed one get their new positions.
        mDatas.remove(data);
        notifyDataSetChanged();
        return this;
    }

    /**
     * Returns the live list. Changing it without a notify call leaves the shown rows out of date.
     */
    public List<T> getAllData() {
        return mDatas;
    }
}
