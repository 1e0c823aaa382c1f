/*
 * Shows notices as a paged list. onCreate sets the title, a linear layout and an adapter that
 * fills each row with the title and publish date, then asks for page 1. loadData fetches one page
 * from the primary API on an IO thread. On the main thread it hands the page index, page total and
 * items to BaseListActivity's onSuccess, while a non-zero code or a network error ends in
 * onFailure. Tapping a row passes the notice to Router.
 */
package com.rensafen.o2o.ui.module.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.rensafen.o2o.R;
import com.rensafen.o2o.common.adapter.CommonAdapter;
import com.rensafen.o2o.common.adapter.ListCommonAdapter;
import com.rensafen.o2o.common.adapter.ViewHolder;
import com.rensafen.o2o.common.util.Router;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.data.model.NoticeBean;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.data.net.model.HttpResultList;
import com.rensafen.o2o.ui.base.BaseListActivity;

import java.util.Map;

/**
 * 消息列表（messages），点击按消息的跳转类型打开
 */
public class MessageListActivity extends BaseListActivity<NoticeBean> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMidTitle("消息");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // mData comes from BaseListActivity and is given to the adapter as its backing list, so
        // the rows show whatever that list holds.
        mAdapter = new ListCommonAdapter<NoticeBean>(getContext(), mData, R.layout.item_message) {
            @Override
            public void convert(ViewHolder holder, NoticeBean item, int position) {
                holder.setText(R.id.tv_title, item.getTitle());
                holder.setText(R.id.tv_time, item.getPublicDate());
            }
        };
        mAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                // The click data is cast to NoticeBean because the listener is raw-typed, and
                // every item in this adapter is a NoticeBean.
                NoticeBean notice = (NoticeBean) data;
                // For skip type 1 the notice id is passed as text (id 42 becomes "42"), and for
                // any other type the link is passed. The last argument is true only when info type
                // equals "2".
                Router.route(MessageListActivity.this, notice.getSkipType(), notice.getSkipType() == 1 ? ("" + notice.getId()) : notice.getLink(), notice.getTitle(), TextUtils.equals(notice.getInfoType(), "2"));
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        loadData(1);
    }

    @Override
    public void loadData(int pageIndex) {
        Map<String, String> params = CommonParams.buildCommonParams();
        // Page numbers are sent as strings because the request parameters form a String map.
        params.put("pageIndex", pageIndex + "");
        addSubscription(ApiFactory.getPrimaryApi().getMessageBeanList(params)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<HttpResultList<NoticeBean>>())
                .subscribe(new HttpSubscriber<HttpResult<HttpResultList<NoticeBean>>>() {
                    @Override
                    public void onResponse(HttpResult<HttpResultList<NoticeBean>> result) {
                        // Code 0 means success. Any other code shows the server message as a toast
                        // and then reports failure.
                        if (result.getCode() == 0) {
                            onSuccess(result.getData().getPageIndex(), result.getData().getPageTotal(), result.getData().getDataList());
                        } else {
                            ToastUtils.showToast(getContext(), result.getMsg());
                            onFailure();
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        // A network or parse error shows no toast here; only onFailure runs.
                        onFailure();
                    }
                }));
    }
}
