/*
 * Collects a feedback text tied to a chosen community cell and submits it. The cell comes back
 * from ChooseCommunityActivity through onActivityResult, which stores its id in mCellId and shows
 * its name. btn_ok runs checkInput and then sends cellId and content with the common params
 * through submitFeedback. feedbackStr keeps the last accepted text so the same text cannot be sent
 * twice in a row. help opens a web page in WebViewActivity with sharing turned off.
 */
package com.rensafen.o2o.ui.module.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
import com.rensafen.o2o.ui.module.common.WebViewActivity;
import com.rensafen.o2o.ui.module.login.ChooseCommunityActivity;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.tv_cellName)
    TextView tv_cellName;
    @BindView(R.id.et_feedback)
    EditText et_feedback;

    /**
     * Matched in onActivityResult so that only the cell picker's result updates the cell.
     */
    private final int REQUSET_CHOOSE_CELL = 10001;
    /**
     * 0 means no cell chosen yet; checkInput refuses to submit while it is 0, and a result without
     * cell_id also falls back to 0.
     */
    private int mCellId;
    /**
     * Starts empty, and because checkInput rejects empty input first, the duplicate check cannot
     * match until a submission has succeeded.
     */
    private String feedbackStr = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setMidTitle("意见反馈");
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled results and other request codes leave the chosen cell unchanged.
        if (requestCode == REQUSET_CHOOSE_CELL && resultCode == RESULT_OK) {
            mCellId = data.getIntExtra("cell_id", 0);
            tv_cellName.setText(data.getStringExtra("cell_name"));
        }
    }

    private void initView() {
    }

    public void initData() {
    }

    public void initEvent() {
    }

    @OnClick({R.id.tv_cellName, R.id.btn_ok, R.id.help})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cellName:
                // need_result is passed as true, and the chosen cell comes back in
                // onActivityResult under REQUSET_CHOOSE_CELL.
                startActivityForResult(
                        new Intent(this, ChooseCommunityActivity.class).putExtra("need_result", true)
                        , REQUSET_CHOOSE_CELL);
                break;
            case R.id.btn_ok:
                String input = et_feedback.getText().toString();
                if (checkInput(input)) {
                    Map<String, String> commonParams = CommonParams.buildCommonParams();
                    // The id is sent as a decimal string, so cell 42 is sent as "42".
                    commonParams.put("cellId", mCellId + "");
                    commonParams.put("content", input);
                    loadData(commonParams);

                    // The dialog is hidden again in both the response and the error callback.
                    showDialog();
                }
                break;
            case R.id.help:
                Intent intent = new Intent(FeedbackActivity.this, WebViewActivity.class);
                intent.putExtra("need_func_share", false);
                intent.putExtra("browser_url", "http://image.help-center.example/html/feedbackFAQ/problem.html");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order: cell chosen, text not empty, not the last accepted text, at most 1000
     * characters. The first check that fails shows its toast and returns false. A 1000-character
     * text passes and a 1001-character one is refused; length counts UTF-16 units.
     */
    private boolean checkInput(String input) {
        if (mCellId == 0) {
            ToastUtils.showToastLong(getContext(), "请选择您所在小区");
            return false;
        }
        if (input.isEmpty()) {
            ToastUtils.showToast(this, "请输入内容");
            return false;
        }
        if(input.equals(feedbackStr)){
            ToastUtils.showToast(this,"你已提交过了");
            return false;
        }
        if(input.length()>1000){
            ToastUtils.showToast(this,"你写的太多了");
            return false;
        }

        return true;
    }

    private void loadData(Map<String, String> commonParams) {
        ApiFactory.getPrimaryApi().submitFeedback(commonParams)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc())
                .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
                    @Override
                    public void onResponse(HttpResult<JsonObject> result) {
                        // The text is re-read from the field at response time, so edits made while
                        // the request was in flight are what get stored. Only a success stores it,
                        // so a refused text can be sent again.
                        if (result.getCode() == 0)
                            feedbackStr = et_feedback.getText().toString();
                        // The server's message is shown whether or not the code was 0.
                        ToastUtils.showToast(getContext(), result.getMsg());
                        hideDialog();
                    }

                    @Override
                    public void onError(String msg) {
                        // A failed request leaves feedbackStr untouched, so the same text can be
                        // sent again.
                        hideDialog();
                        ToastUtils.showToast(getContext(), getString(R.string.toast_request_failed));
                    }
                });
    }
}
