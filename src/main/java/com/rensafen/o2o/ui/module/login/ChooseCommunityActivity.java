/*
 * Reuses the community list of HomeChooseCommunityActivity but installs its own tap handling. With
 * need_result, the chosen community's id and name go back to the caller through setResult and the
 * screen closes. Otherwise bindCell sends the id to the BindCell endpoint, and on code 0 it stores
 * the community as the user's bound one and closes.
 */
package com.rensafen.o2o.ui.module.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.JsonObject;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.adapter.CommonAdapter;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.data.model.IndexBean;
import com.rensafen.o2o.data.model.UserAccount;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.module.home.HomeChooseCommunityActivity;

import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 选择小区: need_result 时把所选小区 (cell_id, cell_name) 交回调用者, 否则绑定为用户的小区
 */
public class ChooseCommunityActivity extends HomeChooseCommunityActivity {

    /**
     * Intent extra keys. After RESULT_OK, callers read CELL_ID and CELL_NAME from the result
     * intent.
     */
    public static final String NEED_RESULT = "need_result";
    public static final String CELL_ID = "cell_id";
    public static final String CELL_NAME = "cell_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once. It is false when the extra is missing, so a plain start binds the chosen
        // community.
        final boolean needResult = getIntent().getBooleanExtra(NEED_RESULT, false);
        // Relies on super.onCreate having already created mAdapter, so this line must stay after
        // it.
        mAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object o, int position) {
                // Items are cast to CommunitysBean because the listener is raw-typed.
                IndexBean.CommunitysBean bean = (IndexBean.CommunitysBean) o;
                if (needResult) {
                    Intent intent = new Intent();
                    intent.putExtra(CELL_ID, bean.getId());
                    intent.putExtra(CELL_NAME, bean.getName());
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    bindCell(bean);
                }
            }
        });
    }

    private void bindCell(final IndexBean.CommunitysBean bean) {
        // The dialog is closed on both the response path and the error path.
        showDialog();
        Map<String, String> params = CommonParams.buildCommonParams();
        // The id is sent as a string, like every other parameter in the map.
        params.put("cellId", bean.getId() + "");
        Subscription subscription = ApiFactory.getPrimaryApi().BindCell(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<JsonObject>())
                .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
                    @Override
                    public void onResponse(HttpResult<JsonObject> result) {
                        hideDialog();
                        if (result.getCode() == 0) {
                            // Local user info changes only after the server accepts the bind, and
                            // is then saved through UserAccount before the screen closes.
                            UserAccount.getUserInfo().getUser().setBindCellId(bean.getId());
                            UserAccount.getUserInfo().getUser().setBindCellName(bean.getName());
                            UserAccount.saveUserInfo();
                            finish();
                        } else {
                            ToastUtils.showToast(getContext(), result.getMsg());
                        }
                    }

                    @Override
                    public void onError(String message) {
                        hideDialog();
                        // An error shows a fixed request-failed text and leaves the screen open so
                        // another community can be picked.
                        ToastUtils.show(getContext(), R.string.toast_request_failed);
                    }
                });
        addSubscription(subscription);
    }
}
