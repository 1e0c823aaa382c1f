/*
 * Shows one fund record in detail: a header with amount, type, pay time, method and order number,
 * above a list of purchased items. onCreate binds views, then initView builds the list, inflates
 * the header and creates the adapter over mData. Next, loadData requests the record by the "id"
 * intent extra. A zero result code fills the header, stores the image URL prefix, appends the
 * items and refreshes the list. Any other code, or a request error, closes the activity.
 */
package com.rensafen.o2o.ui.module.my;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rensafen.o2o.R;
import com.rensafen.o2o.common.adapter.HFCommonAdapter;
import com.rensafen.o2o.common.adapter.ViewHolder;
import com.rensafen.o2o.common.util.DateUtil;
import com.rensafen.o2o.common.util.PriceFormatter;
import com.rensafen.o2o.common.util.DisplayUtils;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.common.util.ResourceUtils;
import com.rensafen.o2o.data.model.FundRecordDetails;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.base.BaseActivity;
import com.rensafen.o2o.ui.widget.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的资金流水详情
 */

public class MyFundRecordDetailsActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * The adapter reads this same list. Items are added here and then announced with
     * notifyDataSetChanged.
     */
    private List<FundRecordDetails.ShopItemListBean> mData = new ArrayList<>();
    private HFCommonAdapter<FundRecordDetails.ShopItemListBean> mAdapter;
    private View mHeaderView;
    /**
     * The header is inflated apart from the bound layout, so these views are found by hand in
     * initView.
     */
    TextView tvMoney;
    TextView tvTitle;
    TextView tvPayTime;
    TextView tvPayStyle;
    TextView tvOrderNo;

    /**
     * Stays null until a successful response. The list is empty until then, so convert never
     * builds a URL without it.
     */
    private String urlPrefix;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_record_details);
        // Must come before initView, which uses mRecyclerView.
        ButterKnife.bind(this);
        setMidTitle("账单详情");
        initView();
        loadData();
    }

    private void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(getContext(), 0, DisplayUtils.dpToPx(0.5f), ResourceUtils.getColor(R.color.gray_light)));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mHeaderView = View.inflate(getContext(), R.layout.item_fund_record_details_header, null);
        // The header has no parent when inflated, so it gets these params: full width, height
        // wrapping its content.
        mHeaderView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        tvMoney = (TextView) mHeaderView.findViewById(R.id.tv_money);
        tvTitle = (TextView) mHeaderView.findViewById(R.id.tv_title);
        tvPayTime = (TextView) mHeaderView.findViewById(R.id.tv_pay_time);
        tvPayStyle = (TextView) mHeaderView.findViewById(R.id.tv_pay_style);
        tvOrderNo = (TextView) mHeaderView.findViewById(R.id.tv_order_no);

        mAdapter = new HFCommonAdapter<FundRecordDetails.ShopItemListBean>(getContext(), mData, R.layout.item_confirm_order_content) {
            @Override
            public void convert(ViewHolder holder, FundRecordDetails.ShopItemListBean item, int position) {
                holder.setText(R.id.tv_title, item.getTitle());
                // The price is formatted and inserted after the "¥" sign in the unit-price label.
                holder.setText(R.id.tv_price, String.format("商品单价：¥%s", PriceFormatter.formatPrice(item.getPrice())));
                holder.setText(R.id.tv_count, String.format("数量：%s", item.getNumber()));
                // The image URL is urlPrefix plus the item's relative path. ic_logo_2 is shown
                // while loading and if loading fails.
                holder.loadImageWithPlaceholderAndError(R.id.iv_logo, urlPrefix + item.getImgUrl(), R.drawable.ic_logo_2, R.drawable.ic_logo_2);
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        // The header is attached once, here; responses only change the item rows.
        mAdapter.addHeader(mHeaderView);
    }

    private void loadData() {
        showDialog();
        Map<String, String> param = CommonParams.buildCommonParams();
        // The record id comes from the launching intent's "id" extra.
        param.put("id", getIntent().getStringExtra("id"));
        ApiFactory.getPrimaryApi().queryFundRecordDetails(param)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<FundRecordDetails>())
                .subscribe(new HttpSubscriber<HttpResult<FundRecordDetails>>() {
                    @Override
                    public void onResponse(HttpResult<FundRecordDetails> result) {
                        if (result.getCode() == 0) {
                            // Set before notifyDataSetChanged so rows bound afterwards get the
                            // full image URL.
                            urlPrefix = result.getData().getUrlPrefix();
                            tvMoney.setText(String.format("¥%s", PriceFormatter.formatPrice(result.getData().getMoneyDetail().getOutMoney())));
                            tvTitle.setText(result.getData().getMoneyDetail().getTypeName());
                            tvPayTime.setText(String.format("支付时间：%s", DateUtil.formatDateTime(result.getData().getMoneyDetail().getCreatDateLong())));
                            tvPayStyle.setText(String.format("支付方式：%s", result.getData().getMoneyDetail().getPayMethodName()));
                            tvOrderNo.setText(String.format("订单编号：%s", result.getData().getMoneyDetail().getInCode()));
                            // Appends the returned items; loadData runs once per onCreate, so rows
                            // are not duplicated.
                            mData.addAll(result.getData().getShopItemList());
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // A non-zero code closes the screen without a toast, unlike the error
                            // path below.
                            getActivity().finish();
                        }
                        // Runs after either branch of the code check, so the dialog closes even
                        // when the activity is finishing.
                        hideDialog();
                    }

                    @Override
                    public void onError(String message) {
                        hideDialog();
                        ToastUtils.show(getContext(), getString(R.string.toast_request_failed));
                        getActivity().finish();
                    }
                });
    }

}
