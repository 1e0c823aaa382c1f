/*
 * Shows a list of banks fetched from the server and returns the one the user picks to the caller.
 * The intent extra "type" chooses the endpoint: TYPE_DK loads getLoanBanks, and any other value
 * loads getBanks. onCreate sets up the list and loads it once. Tapping a row puts its code and
 * name into the result intent under BANK_ID and BANK_NAME and finishes with RESULT_OK.
 */
package com.rensafen.o2o.ui.module.finance.consumption;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.rensafen.o2o.R;
import com.rensafen.o2o.common.adapter.CommonAdapter;
import com.rensafen.o2o.common.adapter.ListCommonAdapter;
import com.rensafen.o2o.common.adapter.ViewHolder;
import com.rensafen.o2o.common.util.DisplayUtils;
import com.rensafen.o2o.common.util.ResourceUtils;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.base.BaseListActivity;
import com.rensafen.o2o.ui.widget.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @类名：ChooseBankActivity
 */

public class ChooseBankActivity extends BaseListActivity<BankBean> {

    /**
     * Read once in onCreate from the "type" extra, with a default of 0; only TYPE_DK changes which
     * list is loaded.
     */
    private int mType;

    public static final int TYPE_DK = 101;
    /**
     * Result extra keys: BANK_ID carries the int code and BANK_NAME the bank string.
     */
    public static final String BANK_ID = "bank_id";
    public static final String BANK_NAME = "bank_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mType = getIntent().getIntExtra("type", 0);
        setMidTitle("选择银行");
        initView();
        loadData(1);
    }

    private void initView() {
        // Pull-to-refresh is off, so the list comes only from the loadData(1) call in onCreate.
        mPullRefreshLayout.setEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Draws a 1dp divider in the background color between rows.
        mRecyclerView.addItemDecoration(new RecycleViewDivider(getContext(),
                Integer.MIN_VALUE, DisplayUtils.dpToPx(1.0F), ResourceUtils.getColor(R.color.background)));

        // Every row shows the bank name next to the same fixed drawable, whatever the bean holds.
        mAdapter = new ListCommonAdapter<BankBean>(getContext(), mData, R.layout.layout_bank_item) {
            @Override
            public void convert(ViewHolder holder, BankBean bankBean, int position) {
                holder.setText(R.id.bank_name, bankBean.bank);
                ImageView imageView = (ImageView) holder.getView(R.id.bank_img);
                imageView.setImageResource(R.drawable.capture01);
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object obj, int position) {
                // The clicked object is cast to BankBean, so the adapter's items must all be
                // BankBean.
                BankBean bean = (BankBean) obj;
                Intent intent = new Intent();
                intent.putExtra(BANK_ID, bean.code);
                intent.putExtra(BANK_NAME, bean.bank);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void loadData(int curPage) {
        Map<String, String> params = CommonParams.buildCommonParams();
        if (mType == TYPE_DK) {
            // The request runs on the io scheduler and results come back on the main thread, so
            // the callbacks can show toasts and update the list.
            ApiFactory.getSecondaryApi().getLoanBanks(params)
                    .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).map(new HttpResultFunc<List<BankBean>>())
                    .subscribe(new HttpSubscriber<HttpResult<List<BankBean>>>() {
                        @Override
                        public void onResponse(HttpResult<List<BankBean>> listHttpResult) {
                            // Code 0 hands the data to the list. Any other code shows the server
                            // message and calls onFailure.
                            if (listHttpResult.getCode() == 0) {
                                onSuccess(1, 1, listHttpResult.getData());
                            } else {
                                ToastUtils.showToast(getContext(), listHttpResult.getMsg());
                                onFailure();
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            // A transport error shows no toast here; it only hides the dialog and
                            // reports failure.
                            hideDialog();
                            onFailure();
                        }
                    });
        } else {
            // Handled the same way as the TYPE_DK branch, with only the endpoint differing.
            ApiFactory.getSecondaryApi().getBanks(params)
                    .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).map(new HttpResultFunc<List<BankBean>>())
                    .subscribe(new HttpSubscriber<HttpResult<List<BankBean>>>() {
                        @Override
                        public void onResponse(HttpResult<List<BankBean>> listHttpResult) {
                            if (listHttpResult.getCode() == 0) {
                                onSuccess(1, 1, listHttpResult.getData());
                            } else {
                                ToastUtils.showToast(getContext(), listHttpResult.getMsg());
                                onFailure();
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            hideDialog();
                            onFailure();
                        }
                    });
        }

    }


    private List<BankBean> getData() {
        List<BankBean> data = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            BankBean bank = new BankBean();
            bank.bank = "bank----" + i;
            data.add(bank);
        }
        return data;

    }
}
