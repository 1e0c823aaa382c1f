/*
 * Base RecyclerView adapter for a list of items capped at a maximum count, plus one trailing slot
 * just past the data that subclasses bind with a null item. Subclasses supply the row layout and
 * bindData. BaseViewHolder caches each row's view lookups.
 */
package com.rensafen.o2o.ui.module.finance.consumption;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @类名：BaseImagesAdapter
 */

public abstract class BaseImagesAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected List<T> mDatas;

    private int mDefaultMaxImage = 1;

    public BaseImagesAdapter(List<T> datas) {
        mDatas = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        return new BaseViewHolder(itemView);
    }


    public abstract int getLayoutId();


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The row just past the data gets null, so bindData must handle a null item.
        if (position == getDatasCount()) {
            bindData((BaseViewHolder) holder, null, position);
        } else {
            bindData((BaseViewHolder) holder, mDatas.get(position), position);
        }
    }

    public abstract void bindData(BaseViewHolder holder, T t, int position);

    @Override
    public int getItemCount() {
        if (mDatas == null || mDatas.size() == 0) return 1;
        // Example with max 9: 3 items give 4 rows, the last being the extra slot; 9 items give 9
        // rows, so the extra slot drops out. Null or empty data gives only the extra slot.
        return mDatas.size() + 1 < mDefaultMaxImage ? mDatas.size() + 1 : mDefaultMaxImage;
    }


    public void setMaxImages(int maxImages) {
        // Zero or negative values are ignored, keeping the previous maximum, which starts at 1.
        if (maxImages > 0) {
            mDefaultMaxImage = maxImages;
        }
    }

    public int getLeftCount() {
        // Goes negative if the list holds more items than the maximum.
        return mDefaultMaxImage - (mDatas == null ? 0 : mDatas.size());
    }

    public int getDatasCount() {
        return mDatas == null ? 0 : mDatas.size();
    }


    public static class BaseViewHolder extends RecyclerView.ViewHolder {

        private Map<Integer, View> mViewMap;

        public BaseViewHolder(View itemView) {
            super(itemView);
            mViewMap = new HashMap<>();
        }

        /**
         * Finds each id once with findViewById and caches the view. A null result is found again
         * on the next call.
         */
        public View getView(int id) {
            View view = mViewMap.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                mViewMap.put(id, view);
            }
            return view;
        }

        public View getParentView() {
            return itemView;
        }
    }
}
