/*
 * Follows the same header, footer and empty-view row scheme as HFCommonAdapter, with the same
 * counting, type selection and holder creation. Each time a content or empty slot is bound, it
 * also records the holder in a map keyed by list position, which getViewHolderMap exposes. A later
 * bind at the same key overwrites the entry, and nothing in this class removes entries. A stored
 * holder may therefore have been recycled to show another row since it was stored.
 */
package com.rensafen.o2o.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ViewHFCommonAdapter<T> extends CommonAdapter<T> {

    public static final int TYPE_HEADER = -1;
    public static final int TYPE_FOOTER = -2;
    public static final int TYPE_CONTENT = 1;
    public static final int TYPE_EMPTY = -3;

    public View mHeader;
    public View mFooter;
    public View mEmpty;

    public ViewHFCommonAdapter(Context context, List<T> datas, int itemLayoutId) {
        super(context, datas, itemLayoutId);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        switch (viewType) {
            case TYPE_HEADER:
                return new ViewHolder(mHeader);
            case TYPE_FOOTER:
                return new ViewHolder(mFooter);
            case TYPE_EMPTY:
                return new ViewHolder(mEmpty);
            case TYPE_CONTENT:
                itemView = inflater.inflate(mItemLayoutId, parent, false);
                return new ViewHolder(itemView);
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (hasHeader() && position == 0) {
            return;
        }

        if (hasFooter() && position == getItemCount() - 1) {
            return;
        }

        int realPosition = position - (hasHeader() ? 1 : 0);
        // Stored before the base bind, including for the empty slot, which maps to key 0 with or
        // without a header.
        viewHolderMap.put(realPosition, holder);
        super.onBindViewHolder(holder, realPosition);
    }

    @Override
    public int getItemCount() {
        // The counting rules match HFCommonAdapter: an empty list with an empty view adds one slot,
        // after the header when there is one.
        int size = mDatas.size();

        if (hasHeader()) {
            size++;
        }

        if (mDatas.size() == 0 && hasEmpty()) {
            size++;
        }

        if (hasFooter()) {
            size++;
        }

        return size;
    }


    @Override
    public int getItemViewType(int position) {
        // Example without a header: an empty list with an empty view and a footer gives a count of
        // 2. Position 0 is TYPE_EMPTY and position 1 is TYPE_FOOTER.
        if (position == 0 && hasHeader()) {
            return TYPE_HEADER;
        } else if (hasHeader() && position == 1) {
            if (mDatas.size() == 0 && hasEmpty()) {
                return TYPE_EMPTY;
            }
        } else if (position == 0 && mDatas.size() == 0 && hasEmpty()) {
            return TYPE_EMPTY;
        }

        if (hasFooter() && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_CONTENT;
    }

    /**
     * Keys are list positions, after the header shift, not adapter positions.
     */
    private Map<Integer, RecyclerView.ViewHolder> viewHolderMap= new HashMap<>();

    /**
     * Returns the live map as a raw Map, not a copy.
     */
    public Map getViewHolderMap() {
        return viewHolderMap;
    }

    /**
     * Only stores the view and does not notify the RecyclerView.
     */
    public void addHeader(View header) {
        mHeader = header;
    }

    public void addFooter(View footer) {
        mFooter = footer;
    }

    public void addEmpty(View empty) {
        mEmpty = empty;
    }

    public boolean hasHeader() {
        return mHeader != null;
    }

    public boolean hasFooter() {
        return mFooter != null;
    }

    public boolean hasEmpty() {
        return mEmpty != null;
    }
}
