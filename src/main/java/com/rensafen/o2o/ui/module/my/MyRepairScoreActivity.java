/*
 * Score form for one repair: the rating must be at least 1 before the rid from the intent, the
 * whole-number score and the feedback text are posted. On code 0 it sets RESULT_OK and finishes,
 * so the caller can reload. The server message is toasted after every response.
 */
package com.rensafen.o2o.ui.module.my;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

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

/**
 * 评分: scores a finished repair (the detail screen's intent, extra "id") and answers RESULT_OK.
 */
public class MyRepairScoreActivity extends BaseActivity {
    private RatingBar rb_score;
    private EditText et_feedback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_score);
        setMidTitle("评分");
        rb_score = (RatingBar) findViewById(R.id.rb_score);
        et_feedback = (EditText) findViewById(R.id.et_feedback);
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A RatingBar left at 0 stops here without sending any request.
                if (rb_score.getRating() < 1) {
                    ToastUtils.showShort(getContext(), "请评分");
                    return;
                }
                Map<String, String> params = CommonParams.buildCommonParams();
                // Read from the launching intent's "id" extra.
                params.put("rid", getIntent().getStringExtra("id"));
                // The rating is cast to int, which drops any fraction: 3.5 stars is sent as "3".
                params.put("score", "" + (int) rb_score.getRating());
                // The feedback is sent untrimmed and may be empty.
                params.put("content", et_feedback.getText().toString());
                submitScore(params);
            }
        });
    }

    private void submitScore(Map<String, String> params) {
        showDialog();
        addSubscription(ApiFactory.getPrimaryApi().postActuAPPRepair_submitScore(params)
                .subscribeOn(rx.schedulers.Schedulers.io()).unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<JsonObject>())
                .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
                    @Override
                    public void onResponse(HttpResult<JsonObject> result) {
                        hideDialog();
                        if (result.getCode() == 0) {
                            // setResult must come before finish for the caller to receive
                            // RESULT_OK.
                            setResult(RESULT_OK);
                            finish();
                        }
                        ToastUtils.showShort(getContext(), result.getMsg());
                    }

                    @Override
                    public void onError(String msg) {
                        // A request failure keeps the form open so it can be submitted again.
                        hideDialog();
                        ToastUtils.showShort(getContext(), getString(R.string.toast_request_failed));
                    }
                }));
    }
}
