/*
 * Shows notices as a paged list on top of BaseListActivity. onCreate sets up the rows (title and
 * publish date) and requests page 1. loadData fetches any page and reports the server's page
 * index, page total and items through onSuccess, or calls onFailure on a bad code or an error.
 * Tapping a row routes by the notice's skip type.
 */
package com.rensafen.o2o.ui.module.notice;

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
import com.rensafen.o2o.data.model.NoticeReadItem;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.data.net.model.HttpResultList;
import com.rensafen.o2o.ui.base.BaseListActivity;

import java.util.Map;

/**
 * 通知公告列表（notices），点击按跳转类型打开详情
 */
public class NoticeReadActivity extends BaseListActivity<NoticeReadItem> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMidTitle("通知公告");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new ListCommonAdapter<NoticeReadItem>(getContext(), mData, R.layout.item_message) {
            @Override
            public void convert(ViewHolder holder, NoticeReadItem item, int position) {
                holder.setText(R.id.tv_title, item.title);
                holder.setText(R.id.tv_time, item.publicDate);
            }
        };
        mAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                NoticeReadItem item = (NoticeReadItem) data;
                // An empty skipType becomes 0; otherwise it must be a decimal string such as "3",
                // because Integer.parseInt throws on anything else.
                int skipType = TextUtils.isEmpty(item.skipType) ? 0 : Integer.parseInt(item.skipType);
                // For skip type 1 the route target is the notice id as a string; every other type
                // uses the link. The last argument is true only when infoType equals "2".
                Router.route(NoticeReadActivity.this, skipType, skipType == 1 ? ("" + item.id) : item.link, item.title, TextUtils.equals(item.infoType, "2"));
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        loadData(1);
    }

    @Override
    public void loadData(int pageIndex) {
        Map<String, String> params = CommonParams.buildCommonParams();
        // The page number goes as a string; the response echoes pageIndex and pageTotal, which
        // onSuccess uses to track paging.
        params.put("pageIndex", pageIndex + "");
        addSubscription(ApiFactory.getPrimaryApi().getNotices(params)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<HttpResultList<NoticeReadItem>>())
                .subscribe(new HttpSubscriber<HttpResult<HttpResultList<NoticeReadItem>>>() {
                    @Override
                    public void onResponse(HttpResult<HttpResultList<NoticeReadItem>> result) {
                        // A non-zero code shows the server message and then takes the same
                        // onFailure path as a network error, so the list leaves its loading state
                        // either way.
                        if (result.getCode() == 0) {
                            onSuccess(result.getData().getPageIndex(), result.getData().getPageTotal(), result.getData().getDataList());
                        } else {
                            ToastUtils.showToast(getContext(), result.getMsg());
                            onFailure();
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        // Network errors call onFailure without a toast.
                        onFailure();
                    }
                }));
    }
}
