/*
 * Shows a two-column grid of goods that match the search text passed in the "data" extra. onCreate
 * sets up the toolbar, hides the failure, no-data and list views, builds the adapter over the
 * shared mData list, wires the clicks and then calls loadData. loadData asks the search API for
 * page 1 and, on the main thread, fills mData and mUrlPrefix before switching to the no-data, list
 * or failure view. The adapter reads mUrlPrefix when it binds images, so image URLs are complete
 * only after a successful response. The reload button hides the failure view and runs loadData
 * again.
 */
package com.rensafen.o2o.ui.module.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.adapter.CommonAdapter;
import com.rensafen.o2o.common.adapter.ViewHolder;
import com.rensafen.o2o.common.util.DisplayUtils;
import com.rensafen.o2o.common.util.LogUtils2;
import com.rensafen.o2o.common.util.PriceFormatter;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.data.model.GoodsItem;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.data.net.model.HttpResultList;
import com.rensafen.o2o.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 商品搜索结果
 */
public class GoodsSearchResultActivity extends BaseActivity {

    /**
     * Shows the search text from the "data" extra; tapping it closes this screen.
     */
    @BindView(R.id.tv_search)
    TextView tv_search;                     //搜索
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_loading)
    LinearLayout ll_loading;
    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;
    @BindView(R.id.ll_load_fail)
    LinearLayout ll_load_fail;
    @BindView(R.id.toolbar1)
    Toolbar toolbar1;
    /**
     * Created in initView, so initEvent must run after it or setting the click listener fails.
     */
    private CommonAdapter<GoodsItem> mAdapter;
    /**
     * Backing list shared with the adapter; the response handler appends to it and then reads its
     * size to pick the view to show.
     */
    private List<GoodsItem> mData = new ArrayList<>();
    /**
     * Set from each successful response and put in front of every item's image path; it is null
     * until the first success.
     */
    public String mUrlPrefix;//url

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_search_result);
        setMidTitle("");
        initView();
        initEvent();
        loadData();
    }

    private void initView() {
        setSupportActionBar(toolbar1);
        if (getSupportActionBar() != null) {
            // The inherited mToolbar is hidden so only toolbar1, now the action bar, is shown; the
            // up arrow is turned on for it.
            mToolbar.setVisibility(View.GONE);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Only the loading view is left visible until loadData answers.
        ll_load_fail.setVisibility(View.GONE);
        ll_no_data.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);

        tv_search.setText(getIntent().getStringExtra("data"));
        // Two cells per row, so list position parity decides the column.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        mRecyclerView.setLayoutManager(manager);

        mAdapter = new CommonAdapter<GoodsItem>(getContext(), mData, R.layout.item_goods) {
            @Override
            public void convert(ViewHolder holder, GoodsItem o, int position) {
                // Even positions sit in the left column and get a 4dp right margin, odd ones sit
                // on the right with a 4dp left margin, so the gap between columns is 8dp; e.g.
                // position 3 is odd and gets left 4dp, top 8dp.
                if (position % 2 == 0) {
                    ((GridLayoutManager.LayoutParams) holder.getItemView().getLayoutParams()).setMargins(0, DisplayUtils.dpToPx(8.0F), DisplayUtils.dpToPx(4.0F), 0);
                } else {
                    ((GridLayoutManager.LayoutParams) holder.getItemView().getLayoutParams()).setMargins(DisplayUtils.dpToPx(4.0F), DisplayUtils.dpToPx(8.0F), 0, 0);
                }
                // An empty limit icon hides the badge; otherwise the badge is shown with the icon
                // text.
                if (o.getLimitIcon().isEmpty()) {
                    holder.getView(R.id.tv_hot).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.tv_hot).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_hot, o.getLimitIcon());
                }

                ImageView imageView = (ImageView) holder.getView(R.id.imageView);
                // The full image address is mUrlPrefix followed by the item's relative image path.
                Picasso.get()
                        .load(mUrlPrefix + o.getImgUrl())
                        .into(imageView);
                // With a type icon the title is built as HTML, so the icon shows in bold
                // orange-red brackets before the title; e.g. icon "X" and title "T" give "【X】 T".
                if (o.getTypeIcon().isEmpty()) {
                    holder.setText(R.id.title, o.getTitle());
                } else {
                    Spanned span = Html.fromHtml("<font color='#ff5b3f'><b>【" + o.getTypeIcon() + "】</b></font> " + o.getTitle());
                    ((TextView) holder.getView(R.id.title)).setText(span);
                }
                // Price goes through PriceFormatter and gets a yen sign; the sold count is
                // followed by "件已售".
                holder.setText(R.id.tv_price, "¥" + PriceFormatter.formatPrice(o.getPrice()));
                holder.setText(R.id.tv_out_count, o.getOutNum() + "件已售");
            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initEvent() {
        // The listener hands the item as Object, so it is cast back to GoodsItem; its numIid goes
        // to GoodsDetailsActivity as the "id" extra.
        mAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object o, int position) {
                GoodsItem goodsItem = (GoodsItem) o;
                Intent intent = new Intent();
                intent.setClass(getContext(), GoodsDetailsActivity.class);
                intent.putExtra("id", goodsItem.getNumIid());
                startActivity(intent);
                LogUtils2.logDebug(goodsItem.getNumIid());
            }
        });
        // Tapping the search text finishes this screen, returning to the one that opened it.
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    /**
     * Requests page 1 only, with the common parameters plus the search key from the "data" extra.
     * Work runs on the io scheduler and results arrive on the main thread, as the view changes in
     * the subscriber need; the subscription goes through addSubscription on the base activity.
     */
    private void loadData() {
        Map<String, String> params = CommonParams.buildCommonParams();
        params.put("pageIndex", "1");
        params.put("searchKey", getIntent().getStringExtra("data"));//商品名
        addSubscription(
                ApiFactory.getPrimaryApi()
                        .searchGoods(params)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .unsubscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .map(new HttpResultFunc<HttpResultList<GoodsItem>>())
                        .subscribe(new HttpSubscriber<HttpResult<HttpResultList<GoodsItem>>>() {

                            @Override
                            public void onResponse(HttpResult<HttpResultList<GoodsItem>> httpResult) {
                                // Code 0 counts as success; any other code shows the server
                                // message and the failure view with its reload button.
                                if (httpResult.getCode() == 0) {
                                    // Items and the URL prefix are stored before the adapter is
                                    // given the data, so binding finds the prefix set.
                                    mData.addAll(httpResult.getData().getDataList());
                                    mUrlPrefix = httpResult.getData().getUrlPrefix();
                                    mAdapter.addData(mData);

                                    // An empty result shows the no-data view and leaves the grid
                                    // hidden; any items show the grid.
                                    if (mData.size() == 0) {
                                        ll_no_data.setVisibility(View.VISIBLE);
                                        ll_loading.setVisibility(View.GONE);
                                    } else {
                                        ll_no_data.setVisibility(View.GONE);
                                        ll_loading.setVisibility(View.GONE);
                                        mRecyclerView.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    ToastUtils.showToast(getContext(), httpResult.getMsg());
                                    ll_loading.setVisibility(View.GONE);
                                    ll_load_fail.setVisibility(View.VISIBLE);
                                }
                                // Runs after both the success and the server-error branch.
                                hideDialog();
                            }

                            @Override
                            public void onError(String error) {
                                // A request that fails outright shows the failure view without a
                                // toast.
                                ll_loading.setVisibility(View.GONE);
                                ll_load_fail.setVisibility(View.VISIBLE);
                            }
                        })
        );
    }

    /**
     * Swaps the failure view for the loading view, then repeats the request.
     */
    @OnClick({R.id.btn_re_load})
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.btn_re_load) {
            ll_load_fail.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
            loadData();
        }
    }
}
