/*
 * Extends the list adapter with up to three extra rows built from views the caller supplies: a
 * header at the top, a footer at the bottom, and an empty view that counts only while the list has
 * no items. getItemCount adds a slot for each one, getItemViewType maps each adapter position to
 * one of four type codes, and onCreateViewHolder wraps the stored view or inflates the item
 * layout. Binding skips the header and footer and shifts other positions down by one when a header
 * exists. addHeader, addFooter and addEmpty only store the view and do not notify the
 * RecyclerView.
 */
package com.rensafen.o2o.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class HFCommonAdapter<T> extends CommonAdapter<T> {

    public static final int TYPE_HEADER = -1;
    public static final int TYPE_FOOTER = -2;
    public static final int TYPE_CONTENT = 1;
    public static final int TYPE_EMPTY = -3;

    public View mHeader;
    public View mFooter;
    public View mEmpty;

    public HFCommonAdapter(Context context, List<T> datas, int itemLayoutId) {
        super(context, datas, itemLayoutId);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        switch (viewType) {
            case TYPE_HEADER:
                // One stored view instance backs every holder of this type.
                return new ViewHolder(mHeader);
            case TYPE_FOOTER:
                return new ViewHolder(mFooter);
            case TYPE_EMPTY:
                return new ViewHolder(mEmpty);
            case TYPE_CONTENT:
                itemView = inflater.inflate(mItemLayoutId, parent, false);
                return new ViewHolder(itemView);
            default:
                // getItemViewType only returns the four codes above, so this branch gets no type
                // from it.
                return null;
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Header and footer rows show fixed views and get no binding.
        if (hasHeader() && position == 0) {
            return;
        }

        if (hasFooter() && position == getItemCount() - 1) {
            return;
        }
        // Example: with a header and three items, adapter position 2 binds list item 1. The empty
        // slot also reaches the base class, which binds nothing because the shifted position is
        // not below the list size of 0.
        super.onBindViewHolder(holder, position - (hasHeader() ? 1 : 0));
    }

    @Override
    public int getItemCount() {
        // An empty list with an empty view adds one slot, after the header when there is one.
        // The header branch in getItemViewType expects it at position 1.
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
        // Example with a header, an empty list, an empty view and a footer: the count is 3, so
        // position 0 is TYPE_HEADER, 1 is TYPE_EMPTY and 2 falls through to TYPE_FOOTER. When
        // there are items, position 1 after a header falls through to the footer and content
        // checks.
        if (position == 0 && hasHeader()) {
            return TYPE_HEADER;
        } else if (hasHeader() && position == 1) {
            if (mDatas.size() == 0 && hasEmpty()) {
                return TYPE_EMPTY;
            }
        } else if (position == 0 && mDatas.size() == 0 && hasEmpty()) {
            return TYPE_EMPTY;
        }

        // The footer always takes the last adapter position, after the content or the empty view.
        if (hasFooter() && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_CONTENT;
    }

    /**
     * Only stores the view. If rows are already shown, the adapter must be notified separately.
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
