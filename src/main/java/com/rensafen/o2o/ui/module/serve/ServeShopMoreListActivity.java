/*
 * Lists every service shop of one tag, page by page, on top of BaseListActivity. loadData sends
 * the intent's "id" as tagId with the page number. On code 0 it stores the response's image URL
 * prefix and passes the page to onSuccess. Each row shows title, short title and logo, and has a
 * phone icon. Tapping a row opens ServeShopDetailsActivity with the shop's id and phone.
 */
package com.rensafen.o2o.ui.module.serve;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rensafen.o2o.R;
import com.rensafen.o2o.common.adapter.CommonAdapter;
import com.rensafen.o2o.common.adapter.ListCommonAdapter;
import com.rensafen.o2o.common.adapter.ViewHolder;
import com.rensafen.o2o.common.util.PhoneUtils;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.data.model.ServeItemBean;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.data.net.model.HttpResultList;
import com.rensafen.o2o.ui.base.BaseListActivity;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Every service shop of one tag (extra "id"), page by page; the shop list of ServeActivity2 shows
 * only the first nine.
 */
public class ServeShopMoreListActivity extends BaseListActivity<ServeItemBean.DataListBean> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMidTitle("服务商家");
        mAdapter = new ListCommonAdapter<ServeItemBean.DataListBean>(getContext(), mData, R.layout.serve_viewpager_item) {
            @Override
            public void convert(ViewHolder holder, final ServeItemBean.DataListBean dataBean, int position) {
                holder.setText(R.id.tv_title, dataBean.getTitle());
                holder.setText(R.id.tv_subtitle, dataBean.getShortTitle());
                // The logo address is mUrlPrefix plus the item's imgUrl; mUrlPrefix is taken from
                // the latest page response in loadData.
                holder.loadImageWithPlaceholderAndError(R.id.iv_logo, mUrlPrefix + dataBean.getImgUrl(), R.mipmap.ic_home_logo, R.mipmap.ic_home_logo);
                holder.getView(R.id.iv_mobile).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The phone icon dials straight from the list; only the details screen
                        // reports the call.
                        PhoneUtils.call(dataBean.getMobile());
                    }
                });
            }
        };
        mAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object o, int position) {
                ServeItemBean.DataListBean dataBean = (ServeItemBean.DataListBean) o;
                Intent intent = new Intent();
                intent.setClass(getContext(), ServeShopDetailsActivity.class);
                // These are exactly the "id" and "phone" extras that ServeShopDetailsActivity
                // reads.
                intent.putExtra("id", dataBean.getId());
                intent.putExtra("phone", dataBean.getMobile());
                startActivity(intent);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        loadData(1);
    }

    @Override
    public void loadData(int pageIndex) {
        Map<String, String> args = CommonParams.buildCommonParams();
        // The extra named "id" is sent as the tag filter "tagId"; a missing extra becomes "0".
        args.put("tagId", getIntent().getIntExtra("id", 0) + "");
        args.put("pageIndex", pageIndex + "");
        addSubscription(ApiFactory.getPrimaryApi()
                .getServeShopList(args)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<HttpResultList<ServeItemBean.DataListBean>>())
                .subscribe(new HttpSubscriber<HttpResult<HttpResultList<ServeItemBean.DataListBean>>>() {
                    @Override
                    public void onResponse(HttpResult<HttpResultList<ServeItemBean.DataListBean>> result) {
                        if (result.getCode() == 0) {
                            // The prefix is stored before onSuccess hands the rows to the list, so
                            // rows bound for this page build their logo URLs with it.
                            mUrlPrefix = result.getData().getUrlPrefix();
                            onSuccess(result.getData().getPageIndex(), result.getData().getPageTotal(), result.getData().getDataList());
                        } else {
                            // A bad code shows the server message as a long toast and ends loading
                            // through onFailure, as a network error does.
                            ToastUtils.showLong(getContext(), result.getMsg());
                            onFailure();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        // Network errors end loading silently.
                        onFailure();
                    }
                }));
    }
}
