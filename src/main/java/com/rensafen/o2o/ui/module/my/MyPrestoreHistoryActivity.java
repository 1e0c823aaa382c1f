/*
 * Shows a paged list of prestore payment records (item name, pay time and formatted price) under a
 * top bar that holds a filter button and a month button. Filter state is kept in four fields (item
 * id, minimum money, maximum money and date). loadData turns each of them into an optional request
 * parameter, so every reload from page 1 applies whatever filters were last set. The month picker
 * sets the date. The filter popup is built on first open and then reused, and it sets the item and
 * the money range. Its item choices come from prestoreItemList of the latest response, so they
 * only appear if a response arrived before that first open.
 */
package com.rensafen.o2o.ui.module.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.rensafen.o2o.data.model.PrestoreHistoryBean;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.base.BaseListActivity;
import com.rensafen.o2o.ui.widget.FilterPopupWindow;
import com.rensafen.o2o.ui.widget.FlowRadioGroup;
import com.rensafen.o2o.ui.widget.RecycleViewDivider;
import com.rensafen.o2o.ui.widget.wheelview.YearMonthPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * @title: 预存历史
 * @package: com.rensafen.o2o.ui.module.my
 */

public class MyPrestoreHistoryActivity extends BaseListActivity<PrestoreHistoryBean.PrestoreHistoryItemBean> {

    @BindView(R.id.layout_data)
    protected RelativeLayout mLayoutData;
    @BindView(R.id.base_list_top_tool)
    protected View mViewTop;
    @BindView(R.id.base_list_top_tool_filter)
    protected TextView mTvFilter;

    /**
     * Item choices from the latest successful response. Index i here matches index i in
     * mFitlerRadios, which the confirm handler relies on to map a checked button back to its
     * restoreItemId.
     */
    private List<PrestoreHistoryBean.PrestoreFitlerItemBean> mFitlerBeans;
    private List<RadioButton> mFitlerRadios;
    /**
     * 0 means no item filter, and loadData then leaves itemId out of the request.
     */
    private int mRequestItemId;
    /**
     * Null or empty leaves this bound out of the request. It holds the trimmed text exactly as
     * typed.
     */
    private String mRequestMoneyMin;
    private String mRequestMoneyMax;
    /**
     * Set only by the month picker through DateUtil.formatDate. The filter popup's confirm never
     * clears it.
     */
    private String mRequestDate;

    /**
     * Created on the first filter click and reused afterwards, so its radio buttons reflect
     * mFitlerBeans as it was at that moment.
     */
    private FilterPopupWindow mPopWin;
    /**
     * Stops a second filter click from calling showAsDropDown again while the popup is open. The
     * dismiss listener resets it.
     */
    private boolean mPopupShowing;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views and the adapter are set up before the first request for page 1 goes out.
        initView();
        loadData(1);
    }

    private void initView() {
        // Replaces the empty-state content with a transparent view showing the message icon,
        // filling its parent with a 10dp bottom margin.
        ll_no_data.removeAllViews();
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_list_empty, null);
        emptyView.setBackgroundColor(ResourceUtils.getColor(R.color.transparent));
        ((ImageView) emptyView.findViewById(R.id.layout_empty_icon)).setImageResource(R.mipmap.icon_msg);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.bottomMargin = DisplayUtils.dpToPx(10);
        emptyView.setLayoutParams(layoutParams);
        ll_no_data.addView(emptyView);

        setMidTitle("预存历史");

        //顶部筛选栏展示
        mViewTop.setVisibility(View.VISIBLE);
        //如果有筛选栏, 需要顺延内容
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Pushes the list 30dp down so it sits below the top filter bar, which has just been made
        // visible.
        lp.topMargin = DisplayUtils.dpToPx(30);
        mLayoutData.setLayoutParams(lp);
        // The user can't pull to refresh. The refresh indicator is still switched on in code for
        // filter and month reloads, and switched off on response or error.
        mPullRefreshLayout.setEnabled(false);

        mAdapter = new ListCommonAdapter<PrestoreHistoryBean.PrestoreHistoryItemBean>(getContext(), mData, R.layout.item_fund_record) {
            @Override
            public void convert(ViewHolder holder, final PrestoreHistoryBean.PrestoreHistoryItemBean item, int position) {
                // The shared fund-record row has an ll_sticky part, which is hidden for every row
                // here.
                holder.getView(R.id.ll_sticky).setVisibility(View.GONE);
                holder.setText(R.id.tv_title, item.restoreItemName);
                holder.setText(R.id.tv_date, DateUtil.formatDateTime(item.payDateLong));
                // The price comes from R.string.price filled with the formatted finalPrice.
                holder.setText(R.id.tv_money, ResourceUtils.getAppContext().getString(R.string.price, PriceFormatter.formatPrice(item.finalPrice)));
            }
        };
        // Rows are separated by a 1dp divider in the background color.
        mRecyclerView.addItemDecoration(new RecycleViewDivider(getContext(), Integer.MIN_VALUE,
                DisplayUtils.dpToPx(1), ResourceUtils.getColor(R.color.background)));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener<PrestoreHistoryBean.PrestoreHistoryItemBean>() {
            @Override
            public void onItemClick(View view, PrestoreHistoryBean.PrestoreHistoryItemBean item, int position) {
            }
        });

    }

    @Override
    public void loadData(int requestPage) {
        // Starts from the shared common parameters. Each filter key is added only when it is set,
        // so an unset filter is absent from the request rather than sent empty.
        final Map<String, String> params = CommonParams.buildCommonParams();
        params.put("pageIndex", requestPage + "");
        if (!TextUtils.isEmpty(mRequestDate))
            params.put("date", mRequestDate);
        if (mRequestItemId != 0)
            params.put("itemId", mRequestItemId + "");
        if (!TextUtils.isEmpty(mRequestMoneyMin))
            params.put("minMoney", mRequestMoneyMin);
        if (!TextUtils.isEmpty(mRequestMoneyMax))
            params.put("maxMoney", mRequestMoneyMax);

        // The request runs on the io scheduler, its result is delivered on the main thread, and
        // the subscription is handed to addSubscription.
        addSubscription(ApiFactory.getPrimaryApi().getPrestoreHistory(params)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<PrestoreHistoryBean>())
                .subscribe(new HttpSubscriber<HttpResult<PrestoreHistoryBean>>() {
                    @Override
                    public void onResponse(HttpResult<PrestoreHistoryBean> result) {
                        mPullRefreshLayout.setRefreshing(false);
                        if (result.getCode() == 0) {
                            mRecyclerView.setVisibility(View.VISIBLE);
                            // Item choices are refreshed on every successful page, but a popup
                            // that has already been built keeps the buttons it was made with.
                            mFitlerBeans = result.getData().prestoreItemList;
                            // Page index, page total and rows go to the base onSuccess, which
                            // handles the paging.
                            onSuccess(result.getData().pageIndex, result.getData().pageTotal, result.getData().dataList);
                        } else {
                            // A non-zero code only shows the server message. The list data is not
                            // touched.
                            ToastUtils.show(getContext(), result.getMsg());
                        }
                    }

                    @Override
                    public void onError(String errMsg) {
                        mPullRefreshLayout.setRefreshing(false);
                        onFailure();
                    }
                }));
    }

    /**
     * Only the filter and month views are handled here. Any other id falls through to the base
     * onClick.
     */
    @OnClick({R.id.base_list_top_tool_filter, R.id.base_list_top_tool_time})
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.base_list_top_tool_filter:
                showFilter();
                break;
            case R.id.base_list_top_tool_time:
                new YearMonthPicker(this, new YearMonthPicker.YearMonthSelectListener() {
                    @Override
                    public void OnDateTimeSelect(Calendar calendar) {
                        // The picked month is formatted with formatDate and kept as the date
                        // filter. The list then reloads from page 1 with the refresh indicator
                        // showing.
                        mRequestDate = DateUtil.formatDate(calendar.getTimeInMillis());
                        mPullRefreshLayout.setRefreshing(true);
                        loadData(1);
                    }
                });
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    private void showFilter() {
        // When the popup already exists, it is shown only if it isn't showing already. It is never
        // rebuilt.
        if (mPopWin != null) {
            if (!mPopupShowing)
                showPop();
            return;
        }
        View popView = LayoutInflater.from(this).inflate(R.layout.pop_win_fund_record_filter, null);
        mPopWin = new FilterPopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        mPopWin.setOutsideTouchable(true);
        mPopWin.setFocusable(true);

        // With no item choices (no response yet, or an empty list), the item group and its tip are
        // hidden and mFitlerRadios stays null, so confirm sends no item.
        if (mFitlerBeans != null && mFitlerBeans.size() > 0) {
            mFitlerRadios = new ArrayList<>();
            FlowRadioGroup rg = (FlowRadioGroup) popView.findViewById(R.id.filter_radio_group);
            rg.removeAllViews();

            for (int i = 0; i < mFitlerBeans.size(); i++) {
                // Each choice is inflated from radio_button with 10dp right and top margins and
                // laid out by the FlowRadioGroup, in the same order as mFitlerBeans.
                RadioButton radioButton = (RadioButton) LayoutInflater.from(this).inflate(R.layout.radio_button, null);
                radioButton.setText(mFitlerBeans.get(i).name);
                LinearLayout.LayoutParams rprarms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rprarms.rightMargin = DisplayUtils.dpToPx(10);
                rprarms.topMargin = DisplayUtils.dpToPx(10);
                radioButton.setLayoutParams(rprarms);
                rg.addView(radioButton);
                mFitlerRadios.add(radioButton);
            }
        } else {
            popView.findViewById(R.id.filter_radio_group_tip).setVisibility(View.GONE);
            popView.findViewById(R.id.filter_radio_group).setVisibility(View.GONE);
        }
        // Cancel and the background both just dismiss the popup, leaving the filters as they were.
        popView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWin.dismiss();
            }
        });
        popView.findViewById(R.id.popup_backgroud).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWin.dismiss();
            }
        });

        final EditText editMin = (EditText) popView.findViewById(R.id.edit_min);
        final EditText editMax = (EditText) popView.findViewById(R.id.edit_max);

        popView.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWin.dismiss();
                //TODO 检查输入
                mRequestItemId = 0;
                mRequestMoneyMin = "";
                mRequestMoneyMax = "";
                // The first checked button wins, and its index selects the bean. For example, if
                // the third button is checked, the request sends
                // mFitlerBeans.get(2).restoreItemId. If none is checked, the item id stays 0 and
                // the parameter is dropped.
                if (mFitlerRadios != null && mFitlerRadios.size() != 0) {
                    for (int i = 0; i < mFitlerRadios.size(); i++) {
                        if (mFitlerRadios.get(i).isChecked()) {
                            mRequestItemId = mFitlerBeans.get(i).restoreItemId;
                            break;
                        }
                    }
                }
                // An empty box gives "", which loadData omits. So clearing a box removes that
                // bound, while the date filter set earlier is kept.
                mRequestMoneyMin = editMin.getText().toString().trim();
                mRequestMoneyMax = editMax.getText().toString().trim();

                // Every confirm reloads from page 1, with the refresh indicator showing until the
                // response or error arrives.
                mPullRefreshLayout.setRefreshing(true);
                loadData(1);
            }
        });
        // Runs on every way the popup closes, including touches outside it. It clears the showing
        // flag and puts back the gray text and the down arrow.
        mPopWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mPopupShowing = false;
                mTvFilter.setTextColor(ResourceUtils.getColor(R.color.text_black_2));
                mTvFilter.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ResourceUtils.getAppContext().getDrawable(R.mipmap.ic_down_gray), null);
            }
        });
        showPop();
    }

    private void showPop() {
        // The popup drops down below the top bar, and the filter label switches to the main color
        // with an up arrow while it is open.
        mPopWin.showAsDropDown(mViewTop);
        mPopupShowing = true;
        mTvFilter.setTextColor(ResourceUtils.getColor(R.color.appColorMain));
        mTvFilter.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ResourceUtils.getAppContext().getDrawable(R.mipmap.ic_up_orange), null);
    }


}
