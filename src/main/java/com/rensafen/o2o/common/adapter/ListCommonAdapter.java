/*
 * Adds a load-more footer to the header and footer adapter. The constructor inflates a fixed
 * footer layout, finds its end text, reload text and progress bar, and installs it as the footer.
 * setStatus records a load state and shows exactly one of those three views for it. The reload
 * text forwards clicks to a ReloadClickListener only while the state is RELOAD. The caller sets
 * the status as loads start, fail or reach the end, and can hide or show the whole footer.
 */
package com.rensafen.o2o.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rensafen.o2o.R;
import com.rensafen.o2o.common.util.DisplayUtils;

import java.util.List;

/**
 * @Description 带加载更多footerView的adapter
 */
public abstract class ListCommonAdapter<T> extends HFCommonAdapter<T> {

    public enum LoadStatus {
        RELOAD(), LOADING(), END(), NORMAL()
    }

    public interface ReloadClickListener {
        void onClick();
    }

    /**
     * Starts as NORMAL, but the footer's child views keep their visibility from the layout until
     * setStatus is first called.
     */
    private LoadStatus mStatus = LoadStatus.NORMAL;
    private ReloadClickListener mListener;

    private TextView tv_end;
    private TextView tv_reload;
    private ProgressBar pb_loading;

    public ListCommonAdapter(Context context, List<T> datas, int itemLayoutId) {
        super(context, datas, itemLayoutId);
        // Inflated with no parent, so the layout's root params are dropped. The next line sets
        // full width and a 40dp height instead.
        mFooter = LayoutInflater.from(mContext).inflate(R.layout.list_load_more, null);
        mFooter.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                DisplayUtils.dpToPx(40.0F)));
        tv_end = (TextView) mFooter.findViewById(R.id.tv_end);
        tv_reload = (TextView) mFooter.findViewById(R.id.tv_reload);
        pb_loading = (ProgressBar) mFooter.findViewById(R.id.pb_loading);

        // 添加底部加载更多
        addFooter(mFooter);

        // 重新加载监听器
        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks in any other state are ignored.
                if (mListener != null && mStatus == LoadStatus.RELOAD) {
                    mListener.onClick();
                }
            }
        });
    }

    /**
     * 设置重新加载监听器
     */
    public void setReloadOnClickListener(ReloadClickListener listener) {
        mListener = listener;
    }


    /**
     * 设置状态
     */
    public void setStatus(LoadStatus status) {
        switch (status) {
            case LOADING:
            // NORMAL shows the same spinner as LOADING. The two differ only in the value getStatus
            // returns and in the reload check.
            case NORMAL:
                pb_loading.setVisibility(View.VISIBLE);
                tv_end.setVisibility(View.GONE);
                tv_reload.setVisibility(View.GONE);
                break;
            case RELOAD:
                tv_reload.setVisibility(View.VISIBLE);
                tv_end.setVisibility(View.GONE);
                pb_loading.setVisibility(View.GONE);
                break;
            case END:
                tv_end.setVisibility(View.VISIBLE);
                pb_loading.setVisibility(View.GONE);
                tv_reload.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Stored after the views change. The reload click handler checks this value.
        mStatus = status;
    }

    public LoadStatus getStatus() {
        return mStatus;
    }

    /**
     * 隐藏底部加载更多
     */
    public void hideLoadMore() {
        // The footer still counts in getItemCount; only its visibility changes.
        mFooter.setVisibility(View.GONE);
    }

    public void showLoadMore() {
        mFooter.setVisibility(View.VISIBLE);
    }
}
