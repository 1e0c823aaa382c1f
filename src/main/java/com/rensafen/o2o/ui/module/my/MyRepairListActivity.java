/*
 * Paged list built on BaseListActivity: loadData asks the primary API for one page and hands the
 * returned page index, page total and rows to onSuccess, while request errors go to onFailure.
 * Each row shows the status name, the content and the formatted creation time. A row tap starts
 * MyRepairDetailsActivity for a result, passing the repair's rid as the string extra "id".
 */
package com.rensafen.o2o.ui.module.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rensafen.o2o.R;
import com.rensafen.o2o.common.adapter.CommonAdapter;
import com.rensafen.o2o.common.adapter.ListCommonAdapter;
import com.rensafen.o2o.common.adapter.ViewHolder;
import com.rensafen.o2o.common.util.DateUtil;
import com.rensafen.o2o.common.util.DisplayUtils;
import com.rensafen.o2o.common.util.ResourceUtils;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.data.model.RepairBean;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.data.net.model.HttpResultList;
import com.rensafen.o2o.ui.base.BaseListActivity;
import com.rensafen.o2o.ui.widget.RecycleViewDivider;

import java.util.Map;

/**
 * 我的报事: the user's repairs and reports; a row opens MyRepairDetailsActivity, and a score given
 * there reloads the list.
 */
public class MyRepairListActivity extends BaseListActivity<RepairBean> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMidTitle("我的报事");
        // mRecyclerView, mData and mAdapter are inherited from BaseListActivity, and the adapter
        // is built over the inherited mData list.
        mRecyclerView.addItemDecoration(new RecycleViewDivider(getContext(), Integer.MIN_VALUE, DisplayUtils.dpToPx(1), ResourceUtils.getColor(R.color.background)));
        mAdapter = new ListCommonAdapter<RepairBean>(getContext(), mData, R.layout.item_repair) {
            @Override
            public void convert(ViewHolder holder, RepairBean item, int position) {
                holder.setText(R.id.tv_status, item.getStatusName());
                holder.setText(R.id.tv_title, item.getContent());
                holder.setText(R.id.tv_date, DateUtil.formatDateTime(item.getCreateDateLong()));
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener<RepairBean>() {
            @Override
            public void onItemClick(View view, RepairBean item, int position) {
                // The request code 0 is not checked in onActivityResult, so any RESULT_OK answer
                // triggers the reload.
                startActivityForResult(new Intent(getContext(), MyRepairDetailsActivity.class)
                        .putExtra("id", String.valueOf(item.getRid())), 0);
            }
        });
        loadData(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Reloading from page 1 rather than the current page refreshes the list from the top.
            loadData(1);
        }
    }

    @Override
    public void loadData(int page) {
        Map<String, String> params = CommonParams.buildCommonParams();
        // The page number is sent as a string; for example, page 2 becomes "2".
        params.put("pageIndex", "" + page);
        addSubscription(ApiFactory.getPrimaryApi()
                .getRepairList(params)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<HttpResultList<RepairBean>>())
                .subscribe(new HttpSubscriber<HttpResult<HttpResultList<RepairBean>>>() {
                    @Override
                    public void onResponse(HttpResult<HttpResultList<RepairBean>> result) {
                        // A non-zero code only toasts the server's message; neither onSuccess nor
                        // onFailure is called in that case.
                        if (result.getCode() == 0) {
                            onSuccess(result.getData().getPageIndex(), result.getData().getPageTotal(), result.getData().getDataList());
                        } else {
                            ToastUtils.showToast(getContext(), result.getMsg());
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        // No dialog is shown or hidden on this screen, and the error text is not
                        // displayed; only onFailure runs.
                        onFailure();
                    }
                }));
    }
}
