/*
 * Lets the user post a text comment for the id passed in the launching Intent. A click on btn_ok
 * validates the text and sends it with the common parameters through commentOrder. On code 0 the
 * activity returns RESULT_OK and finishes.
 */
package com.rensafen.o2o.ui.module.my;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.base.BaseActivity;

import java.util.Map;

public class MyOrderCommentActivity extends BaseActivity {
    @BindView(R.id.et_feedback)
    EditText et_feedback;
    private String feedbackStr = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_comment);
        setMidTitle("发布评价");
    }

    @OnClick(R.id.btn_ok)
    public void onClick() {
        String feedback = et_feedback.getText().toString();
        if (checkInput(feedback)) {
            Map<String, String> param = CommonParams.buildCommonParams();
            param.put("content", feedback);
            // The id comes from the Intent extra "id" and is sent as 0 when that extra is absent.
            param.put("id", "" + getIntent().getIntExtra("id", 0));
            commentOrder(param);
            showDialog();
        }
    }

    /**
     * The checks run in order: empty, equal to feedbackStr, then longer than 100 characters. The
     * first one that fails shows its toast and returns false. A text of 100 characters passes,
     * while one of 101 is rejected.
     */
    private boolean checkInput(String content) {
        if (content.isEmpty()) {
            ToastUtils.showShort(this, "请输入内容");
            return false;
        }
        if (content.equals(feedbackStr)) {
            ToastUtils.showShort(this, "你已提交过了");
            return false;
        }
        if (content.length() > 100) {
            ToastUtils.showShort(this, "你写的太多了");
            return false;
        }
        return true;
    }

    private void commentOrder(Map<String,String> params) {
        showDialog();
        addSubscription(ApiFactory.getPrimaryApi().commentOrder(params)
                .subscribeOn(rx.schedulers.Schedulers.io()).unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<JsonObject>())
                .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
                    @Override
                    public void onResponse(HttpResult<JsonObject> result) {
                        if (result.getCode() == 0) {
                            // The result is set before finishing, so the caller receives
                            // RESULT_OK. The server's message is shown in a toast whether or not
                            // the code is 0.
                            setResult(RESULT_OK);
                            getActivity().finish();
                        }
                        ToastUtils.showShort(getContext(), result.getMsg());
                        hideDialog();
                    }

                    @Override
                    public void onError(String msg) {
                        hideDialog();
                        ToastUtils.showShort(getContext(), getString(R.string.toast_request_failed));
                    }
                }));
    }
}
