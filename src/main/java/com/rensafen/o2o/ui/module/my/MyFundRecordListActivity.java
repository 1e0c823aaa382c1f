/*
 * Shows a paged list of fund records in one of two modes, prestore history or bill, chosen by a
 * boolean intent extra. onCreate reads the mode, builds the empty view and the adapter, then
 * requests page 1. Each successful response goes to the base list class's onSuccess. For page 1
 * only, the response's month totals are also stored in mMonthList. The adapter reads mMonthList to
 * show a month header with its total above the first row of each month. The top toolbar's filter
 * and time buttons, and the menu, appear only in prestore mode.
 */
package com.rensafen.o2o.ui.module.my;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.OnClick;

import com.rensafen.o2o.R;
import com.rensafen.o2o.common.adapter.CommonAdapter;
import com.rensafen.o2o.common.adapter.ListCommonAdapter;
import com.rensafen.o2o.common.adapter.ViewHolder;
import com.rensafen.o2o.common.util.DateUtil;
import com.rensafen.o2o.common.util.DisplayUtils;
import com.rensafen.o2o.common.util.PriceFormatter;
import com.rensafen.o2o.common.util.ResourceUtils;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.data.model.FundRecordBean;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.base.BaseListActivity;
import com.rensafen.o2o.ui.widget.RecycleViewDivider;
import com.rensafen.o2o.ui.widget.wheelview.YearMonthPicker;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 预存历史/我的账单
 */
public class MyFundRecordListActivity extends BaseListActivity<FundRecordBean.DataListBean> {

    /**
     * Intent extra key for the mode; if the extra is absent, the screen opens in bill mode.
     */
    public static final String IS_PRESTORE = "is_prestore";
    /**
     * Replaced by a new popup on every showFilter call.
     */
    private PopupWindow mPopWin;
    @BindView(R.id.base_list_top_tool)
    protected View mViewTop;
    /**
     * Set once in utilDifferent; it decides the title, whether the top toolbar shows, and whether
     * onCreateOptionsMenu inflates a menu.
     */
    private boolean mIsPrestore;

    /**
     * Holds the data of the latest successful response, whatever page it was.
     */
    private FundRecordBean mDataBean;
    /**
     * Maps a formatted year-month string to that month's total out money. Entries are only put,
     * never removed, so a later page-1 response overwrites existing months.
     */
    private Map<String, Double> mMonthList = new HashMap<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the mode and adjusts the layout before the adapter is built and page 1 is
        // requested.
        utilDifferent();

        initView();

        loadData(1);
    }

    private void utilDifferent() {
        mIsPrestore = getIntent().getBooleanExtra(IS_PRESTORE, false);
        if (mIsPrestore) {
            setMidTitle("预存历史");
            mViewTop.setVisibility(View.VISIBLE);

            // In prestore mode the refresh layout gets full-size params with a 30dp top margin, so
            // the list starts below the visible top toolbar.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            lp.topMargin = DisplayUtils.dpToPx(30.0F);
            mPullRefreshLayout.setLayoutParams(lp);
        } else {
            setMidTitle("我的账单");
        }
    }

    private void initView() {
        // Clears the base class's empty-state container so only this screen's empty view is shown.
        ll_no_data.removeAllViews();
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_list_empty, null);
        ((ImageView) emptyView.findViewById(R.id.layout_empty_icon)).setImageResource(R.mipmap.icon_msg);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(lp);
        ll_no_data.addView(emptyView);

        // Pull-to-refresh is turned off, so the list is not refreshed by a swipe.
        mPullRefreshLayout.setEnabled(false);

        mAdapter = new ListCommonAdapter<FundRecordBean.DataListBean>(getContext(), mData, R.layout.item_fund_record) {
            @Override
            public void convert(ViewHolder holder, FundRecordBean.DataListBean model, int position) {
                String createDateStr = DateUtil.formatYearMonth("" + model.getCreatDateLong());
                // A header shows on row 0 and on any row whose year-month differs from the row
                // before it. For example, rows in months A, A, B show headers on rows 0 and 2. A
                // month split across non-adjacent rows gets more than one header.
                if (position == 0) {
                    holder.getView(R.id.ll_sticky).setVisibility(View.VISIBLE);
                } else {
                    String temp1 = DateUtil.formatYearMonth("" + mDatas.get(position - 1).getCreatDateLong());
                    if (!createDateStr.equals(temp1)) {
                        holder.getView(R.id.ll_sticky).setVisibility(View.VISIBLE);
                    } else {
                        holder.getView(R.id.ll_sticky).setVisibility(View.GONE);
                    }
                }
                holder.setText(R.id.tv_month, createDateStr);
                // The header total is looked up by the same year-month string used for the header
                // text.
                holder.setText(R.id.tv_all_money, String.format("¥%s", PriceFormatter.formatPrice(mMonthList.get(createDateStr))));

                holder.setText(R.id.tv_title, model.getTitle());
                holder.setText(R.id.tv_date, DateUtil.formatDateTime(model.getCreatDateLong()));
                holder.setText(R.id.tv_money, String.format("¥%s", PriceFormatter.formatPrice(model.getOutMoney())));
            }
        };

        // Adds a 1dp divider in the background colour between rows.
        mRecyclerView.addItemDecoration(new RecycleViewDivider(getContext(), Integer.MIN_VALUE, DisplayUtils.dpToPx(1.0F), ResourceUtils.getColor(R.color.background)));
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener<FundRecordBean.DataListBean>() {
            @Override
            public void onItemClick(View view, FundRecordBean.DataListBean model, int position) {
                Intent intent = new Intent();
                intent.setClass(getContext(), MyFundRecordDetailsActivity.class);
                // The record id is passed as a string extra named "id".
                intent.putExtra("id", "" + model.getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void loadData(int pageIndex) {
        Map<String, String> params = CommonParams.buildCommonParams();
        params.put("pageIndex", "" + pageIndex);
        loadData(params);
    }

    private void loadData(Map<String, String> params) {
        // The request runs on the io scheduler and its result is delivered on the main thread.
        // addSubscription registers it with the activity.
        addSubscription(ApiFactory.getPrimaryApi().getFundRecordList(params)
                .subscribeOn(rx.schedulers.Schedulers.io()).unsubscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<FundRecordBean>()).subscribe(new HttpSubscriber<HttpResult<FundRecordBean>>() {

                    @Override
                    public void onResponse(HttpResult<FundRecordBean> result) {
                        // Code 0 means success. Any other code only shows the server message and
                        // leaves the list as it is.
                        if (result.getCode() == 0) {
                            mRecyclerView.setVisibility(View.VISIBLE);
                            mDataBean = result.getData();
                            // The base class receives the page index, the page total and the rows.
                            MyFundRecordListActivity.this.onSuccess(result.getData().getPageIndex(), result.getData().getPageTotal(), result.getData().getDataList());

                            // month totals come with the first page only
                            if (result.getData().getPageIndex() == 1) {
                                // Month totals are keyed with the same formatting as the adapter,
                                // so header lookups match.
                                for (FundRecordBean.MonthListBean model : mDataBean.getMonthList()) {
                                    mMonthList.put(DateUtil.formatYearMonth("" + model.getCreatDateLong()), model.getOutMoney());
                                }
                            }
                        } else {
                            ToastUtils.show(getContext(), result.getMsg());
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        // Transport errors go to the base class's failure handling, with no toast
                        // here.
                        MyFundRecordListActivity.this.onFailure();
                    }
                })
        );

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true in both modes, but a menu is inflated only in prestore mode.
        if (mIsPrestore) {
            getMenuInflater().inflate(R.menu.action_menu_my_fund_record, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_fund_record_detail) {
            startActivity(MyAccountActivity.class);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * ButterKnife calls this for the filter and time buttons. Any other id goes to the superclass.
     */
    @Override
    @OnClick({R.id.base_list_top_tool_filter, R.id.base_list_top_tool_time})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_list_top_tool_filter:
                showFilter();
                break;
            case R.id.base_list_top_tool_time:
                // The picker's selection is formatted as a date-time and shown as a toast. No new
                // request is made.
                YearMonthPicker timePickerView = new YearMonthPicker(MyFundRecordListActivity.this, new YearMonthPicker.YearMonthSelectListener() {
                    @Override
                    public void OnDateTimeSelect(Calendar calendar) {
                        String curOrder = DateUtil.formatDateTime(calendar.getTimeInMillis());
                        ToastUtils.show(MyFundRecordListActivity.this, curOrder);
                    }
                });

                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * Builds a full-size popup from the filter layout, which can be dismissed by touching outside
     * it.
     */
    private void showFilter() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_win_fund_record_filter, null);
        mPopWin = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPopWin.setOutsideTouchable(true);

        // Below API 24 the popup drops down from the toolbar. From API 24 it is placed at the
        // screen y of the toolbar's bottom edge. For example, a toolbar at y=200 with height 90
        // puts the popup at y=290.
        if (Build.VERSION.SDK_INT < 24) {
            mPopWin.showAsDropDown(mViewTop);
        } else {
            int[] location = new int[2];
            mViewTop.getLocationOnScreen(location);
            mPopWin.showAtLocation(mViewTop, Gravity.NO_GRAVITY, 0, location[1] + mViewTop.getHeight());
        }

    }
}
