/*
 * Shows the paged goods list in a two-column grid, with pull-to-refresh turned off. onCreate
 * builds the grid and item binding, attaches a click handler that opens GoodsDetailsActivity with
 * the item's numIid, then requests page 1. Each page request adds pageIndex to the common
 * parameters. A success stores the response's URL prefix for image loading and passes the page to
 * the base class's onSuccess, while any failure goes to onFailure.
 */
package com.rensafen.o2o.ui.module.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.adapter.CommonAdapter;
import com.rensafen.o2o.common.adapter.ListCommonAdapter;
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
import com.rensafen.o2o.ui.base.BaseListActivity;

import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GoodsListActivity extends BaseListActivity<GoodsItem> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMidTitle("幸福商城");
        initView();
        initEvent();
        loadData(1);
    }

    private void initView() {
        mPullRefreshLayout.setEnabled(false);
        // Two columns per row.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            // Example: with 5 items, positions 0 to 4 each take one column and position 5, the
            // extra row, takes both.
            @Override
            public int getSpanSize(int position) {
                // the row after the last item spans both columns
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
                // Even positions sit in the left column and get a 4dp right margin, odd ones a 4dp
                // left margin, giving an 8dp gap between columns; every item also gets an 8dp top
                // margin.
                if (position % 2 == 0) {
                    ((GridLayoutManager.LayoutParams) holder.getItemView().getLayoutParams()).setMargins(0, DisplayUtils.dpToPx(8.0F), DisplayUtils.dpToPx(4.0F), 0);
                } else {
                    ((GridLayoutManager.LayoutParams) holder.getItemView().getLayoutParams()).setMargins(DisplayUtils.dpToPx(4.0F), DisplayUtils.dpToPx(8.0F), 0, 0);
                }
                // Visibility is set in both branches because holders are reused, so a recycled row
                // must not keep a stale hot label.
                if (item.getLimitIcon().isEmpty()) {
                    holder.getView(R.id.tv_hot).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.tv_hot).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_hot, item.getLimitIcon());
                }
                ImageView imageView = (ImageView) holder.getView(R.id.imageView);
                // The image URL is the prefix from the latest response followed by the item's
                // relative path.
                Picasso.get()
                        .load(GoodsListActivity.this.mUrlPrefix + item.getImgUrl())
                        .into(imageView);
                if (item.getTypeIcon().isEmpty()) {
                    holder.setText(R.id.title, item.getTitle());
                } else {
                    // A non-empty typeIcon is placed before the title in bold, coloured brackets
                    // through Html.fromHtml.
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
        mAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                // Only numIid goes to the detail screen, under the extra "id".
                GoodsItem data = (GoodsItem) item;
                Intent intent = new Intent();
                intent.setClass(getContext(), GoodsDetailsActivity.class);
                intent.putExtra("id", data.getNumIid());
                startActivity(intent);
                LogUtils2.logDebug(data.getNumIid());
            }
        });
    }

    @Override
    public void loadData(int pageIndex) {
        Map<String, String> map = CommonParams.buildCommonParams();
        // The page number is sent as a string; for example, page 2 becomes "2".
        map.put("pageIndex", pageIndex + "");
        loadData(map);
    }

    private void loadData(Map<String, String> map) {
        Subscription subscription = ApiFactory.getPrimaryApi().getGoodsList(map)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<HttpResultList<GoodsItem>>())
                .subscribe(new HttpSubscriber<HttpResult<HttpResultList<GoodsItem>>>() {
                    @Override
                    public void onResponse(HttpResult<HttpResultList<GoodsItem>> result) {
                        if (result.getCode() == 0) {
                            // The prefix is stored before the page reaches the base class, so
                            // images for these rows are built with it.
                            mUrlPrefix = result.getData().getUrlPrefix();
                            // The page index, page total and items all go to the base class's
                            // onSuccess.
                            GoodsListActivity.this.onSuccess(result.getData().getPageIndex(), result.getData().getPageTotal(), result.getData().getDataList());
                        } else {
                            // The message from the server is shown, then the failure view or the
                            // reload row.
                            ToastUtils.showMessage(getContext(), result.getMsg());
                            GoodsListActivity.this.onFailure();
                        }
                    }

                    @Override
                    public void onError(String message) {
                        // Network errors go straight to onFailure without a toast, unlike server
                        // error codes.
                        GoodsListActivity.this.onFailure();
                    }
                });
        addSubscription(subscription);
    }
}
