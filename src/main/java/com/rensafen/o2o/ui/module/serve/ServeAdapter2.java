/*
 * Feeds the ServeActivity2 list from ServeItemBean rows, choosing each row's layout from the
 * item's type and leaving the binding to the subclass's convert.
 */
package com.rensafen.o2o.ui.module.serve;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rensafen.o2o.R;
import com.rensafen.o2o.common.adapter.CommonAdapter;
import com.rensafen.o2o.common.adapter.ViewHolder;
import com.rensafen.o2o.data.model.ServeItemBean;

import java.util.List;

/**
 * Adapter with a text row type and a paged list row type; adding data replaces the current item.
 */

public abstract class ServeAdapter2 extends CommonAdapter<ServeItemBean> {
    private RecyclerView mRecyclerView;

    public static final int TYPE_TEXT = 0;
    public static final int TYPE_VIEWPAGER = 1;

    public ServeAdapter2(RecyclerView recyclerView, List<ServeItemBean> datas) {
        // Passes -1 as the layout because onCreateViewHolder inflates a layout per view type
        // instead.
        super(recyclerView.getContext(), datas, -1);
        mRecyclerView = recyclerView;
    }

    @Override
    public CommonAdapter<ServeItemBean> addData(ServeItemBean data) {
        // Clearing first keeps the list at one row holding the latest data.
        mDatas.clear();
        mDatas.add(data);
        notifyDataSetChanged();
        return this;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Binds by calling convert with the item at this position.
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        View view;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        switch (viewType) {
            case TYPE_TEXT:
                view = inflater.inflate(R.layout.serve_item_text_right, parent, false);
                holder = new ViewHolder(view);
                break;
            case TYPE_VIEWPAGER:
                view = inflater.inflate(R.layout.serve_item_viewpager, parent, false);
                holder = new ViewHolder(view);
                break;
            default:
                holder = new ViewHolder(null);
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's type is the view type, so only TYPE_TEXT and TYPE_VIEWPAGER items get a
        // layout in onCreateViewHolder.
        ServeItemBean item = mDatas.get(position);
        return item.getType();
    }
}
