/*
 * Shows the repayment schedule of a loan as a list with one row per installment;
 * MyBorrowDetailsActivity uses it for status 5 and 6. It also offers the reloan action and a way
 * to view the signed contract. The bean JSON from the arguments is parsed once in onViewCreated.
 * Its data list feeds an adapter whose convert fills each row, and its finance apply supplies the
 * aid for viewResult. Unlike the status-4 fragment, it has no refresh entry point, and the
 * function button always asks for the signing result.
 */
package com.rensafen.o2o.ui.module.my.change;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.adapter.HFCommonAdapter;
import com.rensafen.o2o.common.adapter.ViewHolder;
import com.rensafen.o2o.common.util.DisplayUtils;
import com.rensafen.o2o.common.util.PriceFormatter;
import com.rensafen.o2o.common.util.ResourceUtils;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.data.model.BorrowDetailsBean;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.base.BaseFragment;
import com.rensafen.o2o.ui.module.finance.FinanceUtil;
import com.rensafen.o2o.ui.widget.RecycleViewDivider;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyBorrowDetails5Fragment extends BaseFragment {

    public static MyBorrowDetails5Fragment newInstance(String data) {

        Bundle args = new Bundle();
        args.putString("data", data);
        MyBorrowDetails5Fragment fragment = new MyBorrowDetails5Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Set once in onViewCreated and later read by viewResult for the application's aid.
     */
    private BorrowDetailsBean mBean;

    @Override
    public View initLayoutView() {
        return View.inflate(getContext(), R.layout.fragment_borrow_details5, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reads only the arguments; nothing replaces the data afterwards, so the list shows the
        // details as they were when the fragment was created.
        mBean = new Gson().fromJson(getArguments().getString("data"), BorrowDetailsBean.class);

        // The adapter takes the bean's data list and the row layout, and convert fills one row per
        // list item at the given position.
        HFCommonAdapter adapter = new HFCommonAdapter<BorrowDetailsBean.DataListBean>(getContext(), mBean.getDataList(), R.layout.item_borrow_term) {

            @Override
            public void convert(ViewHolder holder, BorrowDetailsBean.DataListBean item, int position) {
                // Concatenating with "" turns the installment number into text for setText.
                holder.setText(R.id.tv_1, item.getLoanNum() + "");
                // tv_2 shows the formatted due figure from the two due getters, and tv_3 shows the
                // returned figure from the two return getters.
                holder.setText(R.id.tv_2, PriceFormatter.formatPrice(item.getDuetoAccr() + item.getDuetoCorpus()));
                String collectDate = item.getCollectDate();
                // A date string longer than 16 characters is cut to its first 11. Shorter strings
                // are shown unchanged.
                if (collectDate.length() > 16)
                    collectDate = collectDate.substring(0, 11);
                holder.setText(R.id.tv_4, collectDate);
                holder.setText(R.id.tv_3, PriceFormatter.formatPrice(item.getReturnAccr() + item.getReturnCorpus()));
                // Only planStatus 2 is shown as repaid ("已还"); every other value shows as pending
                // ("待还").
                if (item.getPlanStatus() == 2)
                    holder.setText(R.id.tv_5, "已还");
                else
                    holder.setText(R.id.tv_5, "待还");
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Adds a 1dp divider in the background colour between rows, converted from dp to pixels
        // for the current screen.
        mRecyclerView.addItemDecoration(new RecycleViewDivider(getContext(), Integer.MIN_VALUE, DisplayUtils.dpToPx(1.0F), ResourceUtils.getColor(R.color.background)));
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * As in the status-4 fragment, reloan works only when the host is MyBorrowDetailsActivity.
     */
    @OnClick({R.id.btn_loan_again, R.id.btn_funcion})
    protected void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_loan_again:
                if (getActivity() instanceof MyBorrowDetailsActivity)
                    FinanceUtil.goLoanActByLoanId(((MyBorrowDetailsActivity) getActivity()).getLoanId(), (MyBorrowDetailsActivity) getActivity());
                break;
            case R.id.btn_funcion:
                viewResult();
                break;
        }
    }

    /**
     * Requests the signing result for this aid and opens the returned url once the dialog is
     * hidden; a failure shows a retry toast.
     */
    private void viewResult() {
        showDialog();
        Map<String, String> params = CommonParams.buildCommonParams();
        params.put("aid", mBean.getFinanceApply().getAid() + "");
        ApiFactory.getPrimaryApi().getSignResult(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<JsonObject>())
                .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
                    @Override
                    public void onResponse(HttpResult<JsonObject> result) {
                        hideDialog();
                        String url = result.getData().get("url").getAsString();
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        startActivity(intent);    //启动浏览器
                    }

                    @Override
                    public void onError(String error) {
                        hideDialog();
                        ToastUtils.showToast(MyBorrowDetails5Fragment.this.getActivity(), "网络请求失败，请重试");
                    }
                });
    }
}
