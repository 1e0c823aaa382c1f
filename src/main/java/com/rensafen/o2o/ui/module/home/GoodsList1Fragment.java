/*
 * Lists the goods of one category, given by the catId argument, in a two-column grid. Pages load
 * through BaseListFragment's loadData, onSuccess and onFailure with the current sort key. Outside
 * MainActivity, a sort bar is added that changes mSort and reloads page 1. Inside MainActivity
 * there is no bar, and the default sort stays. Tapping an item opens GoodsDetailsActivity with its
 * numIid. A MessageEventUserUpdate event schedules a reload of page 1 500 ms later.
 */
package com.rensafen.o2o.ui.module.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.squareup.picasso.Picasso;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.adapter.CommonAdapter;
import com.rensafen.o2o.common.adapter.ListCommonAdapter;
import com.rensafen.o2o.common.adapter.ViewHolder;
import com.rensafen.o2o.common.util.DisplayUtils;
import com.rensafen.o2o.common.util.LogUtils2;
import com.rensafen.o2o.common.util.PriceFormatter;
import com.rensafen.o2o.common.util.ResourceUtils;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.data.model.GoodsItem;
import com.rensafen.o2o.data.model.MessageEventUserUpdate;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.data.net.model.HttpResultList;
import com.rensafen.o2o.ui.base.BaseListFragment;
import com.rensafen.o2o.ui.module.main.MainActivity;
import com.rensafen.o2o.ui.widget.GoodsSortView;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoodsList1Fragment extends BaseListFragment<GoodsItem> {

    /**
     * loadData reads catId from these arguments on every request, so instances must come from this
     * factory.
     */
    public static GoodsList1Fragment newInstance(String catId) {
        Bundle args = new Bundle();
        args.putString("catId", catId);
        GoodsList1Fragment fragment = new GoodsList1Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * When the sort bar is added, this layout's top margin is set to 41dp so the list starts below
     * the bar.
     */
    @BindView(R.id.layout_data) protected RelativeLayout mLayoutData;
    /**
     * Stays null when hosted in MainActivity. initEvent checks this before attaching the sort
     * listener.
     */
    GoodsSortView mGoodsSortView;
    /**
     * Sent as the "sort" parameter. A sort bar change replaces it before page 1 is reloaded.
     */
    private String mSort = "createDate:desc";

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // EventBus throws when an object already registered registers again. The check lets
        // onViewCreated run again after a view is recreated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initView();
        initEvent();
    }

    private void initView() {
        // Swaps the base class's empty-state content for a transparent empty view with a 10dp
        // bottom margin.
        ll_no_data.removeAllViews();
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_list_empty, null);
        emptyView.setBackgroundColor(ResourceUtils.getColor(R.color.transparent));
        ((ImageView) emptyView.findViewById(R.id.layout_empty_icon)).setImageResource(R.mipmap.icon_msg);
        LinearLayout.LayoutParams emptyParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        emptyParams.bottomMargin = DisplayUtils.dpToPx(10.0F);
        emptyView.setLayoutParams(emptyParams);
        ll_no_data.addView(emptyView);

        // mView is cast to FrameLayout. The bar is inserted at child index 1 with a height of
        // 40dp, and the extra 1dp in the 41dp offset separates it from the list.
        if (!(getActivity() instanceof MainActivity)) {
            mGoodsSortView = new GoodsSortView(getContext());
            mGoodsSortView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(40.0F)));
            ((FrameLayout) mView).addView(mGoodsSortView, 1);
            ((FrameLayout.LayoutParams) mLayoutData.getLayoutParams()).topMargin = DisplayUtils.dpToPx(41.0F);
        }

        // Disables the pull gesture only. The refresh indicator is still turned on and off from
        // code.
        mPullRefreshLayout.setEnabled(false);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        mRecyclerView.setLayoutManager(manager);
        // The position one past the last data item takes both columns. For example, with 6 items,
        // positions 0 to 5 take one column each and position 6 takes two.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == mData.size()) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });

        mAdapter = new ListCommonAdapter<GoodsItem>(getContext(), mData, R.layout.item_goods) {
            @Override
            public void convert(ViewHolder holder, GoodsItem item, int position) {
                // Every data item spans one column, so item i sits in column i % 2. Even positions
                // get a 4dp right margin and odd ones a 4dp left margin, which adds up to 8dp
                // between columns, with 8dp on top of each.
                if (position % 2 == 0) {
                    ((GridLayoutManager.LayoutParams) holder.getItemView().getLayoutParams())
                            .setMargins(0, DisplayUtils.dpToPx(8.0F), DisplayUtils.dpToPx(4.0F), 0);
                } else {
                    ((GridLayoutManager.LayoutParams) holder.getItemView().getLayoutParams())
                            .setMargins(DisplayUtils.dpToPx(4.0F), DisplayUtils.dpToPx(8.0F), 0, 0);
                }

                if (item.getLimitIcon().isEmpty()) {
                    holder.getView(R.id.tv_hot).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.tv_hot).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_hot, item.getLimitIcon());
                }
                ImageView iv_image = (ImageView) holder.getView(R.id.imageView);
                // Uses the prefix saved from the most recent successful response.
                Picasso.get().load(mUrlPrefix + item.getImgUrl()).into(iv_image);

                if (item.getTypeIcon().isEmpty()) {
                    holder.setText(R.id.title, item.getTitle());
                } else {
                    @SuppressWarnings("deprecation")
                    Spanned spanned = Html.fromHtml("<font color='#ff5b3f'><b>【" + item.getTypeIcon() + "】</b></font> " + item.getTitle());
                    ((TextView) holder.getView(R.id.title)).setText(spanned);
                }

                holder.setText(R.id.tv_price, "¥" + PriceFormatter.formatPrice(item.getPrice()));
                holder.setText(R.id.tv_out_count, item.getOutNum() + "件已售");
            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initEvent() {
        if (mGoodsSortView != null) {
            // Shows the refresh indicator and scrolls to the top before storing the new sort and
            // reloading page 1, so the grid restarts from its first row.
            mGoodsSortView.setOnSortListener(new GoodsSortView.SortListener() {
                @Override
                public void onSortListener(String sort) {
                    mPullRefreshLayout.setRefreshing(true);
                    mRecyclerView.scrollToPosition(0);
                    mSort = sort;
                    loadData(1);
                }
            });
        }

        mAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                GoodsItem item = (GoodsItem) data;
                Intent intent = new Intent();
                intent.setClass(getContext(), GoodsDetailsActivity.class);
                intent.putExtra("id", item.getNumIid());
                startActivity(intent);
                LogUtils2.logDebug(item.getNumIid());
            }
        });
    }

    @Override
    public void loadData(final int pageIndex) {
        Map<String, String> params = CommonParams.buildCommonParams();
        params.put("pageIndex", "" + pageIndex);
        params.put("catId", getArguments().getString("catId"));
        params.put("sort", mSort);
        loadData(params);
    }

    private void loadData(Map<String, String> params) {
        addSubscription(ApiFactory.getPrimaryApi().getGoodsList(params).subscribeOn(rx.schedulers.Schedulers.io()).unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).map(new HttpResultFunc<HttpResultList<GoodsItem>>())
                .subscribe(new HttpSubscriber<HttpResult<HttpResultList<GoodsItem>>>() {
                    @Override
                    public void onResponse(HttpResult<HttpResultList<GoodsItem>> dataHttpResult) {
                        // On code 0, the URL prefix is stored before onSuccess so that rows bound
                        // from this page use it. Any other code shows the server message and
                        // counts as a failure. In every outcome, including onError, the refresh
                        // indicator is turned off.
                        if (dataHttpResult.getCode() == 0) {
                            GoodsList1Fragment.this.mUrlPrefix = dataHttpResult.getData().getUrlPrefix();
                            GoodsList1Fragment.this
                                    .onSuccess(dataHttpResult.getData().getPageIndex(), dataHttpResult.getData().getPageTotal(), dataHttpResult
                                            .getData().getDataList());
                        } else {
                            ToastUtils.showShortToast(getContext(), dataHttpResult.getMsg());
                            GoodsList1Fragment.this.onFailure();
                        }
                        mPullRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(String errorMessage) {
                        GoodsList1Fragment.this.onFailure();
                        mPullRefreshLayout.setRefreshing(false);
                    }
                }));
    }

    @Override
    public void fetchData() {
        loadData(1);
    }

    /**
     * Does nothing before the view exists, when mPullRefreshLayout is still null. Otherwise it
     * marks a refresh in progress and reloads page 1.
     */
    public void refreshView() {
        if (mPullRefreshLayout != null) {
            mPullRefreshLayout.setRefreshing(true);
            isRefreshing = true;
            loadData(1);
        }

    }

    /**
     * Registration happens in onViewCreated, skipped when already registered, and unregistering
     * only in onDestroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. The refresh is posted on the main handler with a 500 ms delay,
     * and refreshView's null check covers a view that is gone by then.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onEvent(MessageEventUserUpdate event) {
        ResourceUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshView();
            }
        }, 500);
    }
}
