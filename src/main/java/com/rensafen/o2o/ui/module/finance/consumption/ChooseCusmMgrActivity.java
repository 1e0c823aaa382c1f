/*
 * Lets the user pick a customer manager from a server list and returns the choice to the caller.
 * It loads the list once through getCustomerManagers when created and shows each manager's name. A
 * tap returns custMgrId and name under ID and NAME with RESULT_OK.
 */
package com.rensafen.o2o.ui.module.finance.consumption;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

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

import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChooseCusmMgrActivity extends BaseListActivity<CustomerBean> {


    /**
     * Result extra keys the caller reads to get the chosen manager's id and name.
     */
    public static final String ID = "cumstomer_manager_id";
    public static final String NAME = "cumstomer_manager_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMidTitle("选择客户经理");
        initView();
        loadData(1);
    }

    private void initView() {
        // Pull-to-refresh is off, so the list comes only from the loadData(1) call in onCreate.
        mPullRefreshLayout.setEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(getContext(),
                Integer.MIN_VALUE, DisplayUtils.dpToPx(1.0F), ResourceUtils.getColor(R.color.background)));

        // Reuses the bank row layout and fills only its bank_name text, here with the manager's
        // name.
        mAdapter = new ListCommonAdapter<CustomerBean>(getContext(), mData, R.layout.layout_bank_item) {
            @Override
            public void convert(ViewHolder holder, CustomerBean bankBean, int position) {
                holder.setText(R.id.bank_name, bankBean.name);
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object obj, int position) {
                // Items are cast to CustomerBean, so mData must hold only CustomerBean.
                CustomerBean bean = (CustomerBean) obj;
                Intent intent = new Intent();
                intent.putExtra(ID, bean.custMgrId);
                intent.putExtra(NAME, bean.name);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void loadData(int curPage) {
        Map<String, String> params = CommonParams.buildCommonParams();
        ApiFactory.getSecondaryApi().getCustomerManagers(params)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).map(new HttpResultFunc<List<CustomerBean>>())
                .subscribe(new HttpSubscriber<HttpResult<List<CustomerBean>>>() {
                    @Override
                    public void onResponse(HttpResult<List<CustomerBean>> listHttpResult) {
                        // Code 0 hands the data to the list. Any other code shows the server
                        // message and reports failure.
                        if (listHttpResult.getCode() == 0) {
                            onSuccess(1, 1, listHttpResult.getData());
                        } else {
                            ToastUtils.showToast(getContext(), listHttpResult.getMsg());
                            onFailure();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        // On a transport error the dialog is hidden and failure is reported
                        // without a toast.
                        hideDialog();
                        onFailure();
                    }
                });

    }
}
