/*
 * Shows one service shop's details. The shop id comes from the intent extra "id" and is sent to
 * the detail API. Title, short title, content and logo are filled from the JSON answer through the
 * null-tolerant getString helper. The call button dials the number passed in the "phone" extra and
 * then reports the call with the same shop id through recordMobileEvent.
 */
package com.rensafen.o2o.ui.module.serve;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.util.PhoneUtils;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.base.BaseActivity;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * One service shop (extra "id") with a call button for its number (extra "phone").
 */
public class ServeShopDetailsActivity extends BaseActivity {
    private TextView tv_title;
    private TextView tv_subtitle;
    private TextView tv_content;
    private ImageView iv_logo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serve_shop_details);
        setMidTitle("商家详情");
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_subtitle = (TextView) findViewById(R.id.tv_subtitle);
        tv_content = (TextView) findViewById(R.id.tv_content);
        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        findViewById(R.id.btn_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number comes from the caller's intent, not from the detail response, so the
                // button works before the details have loaded.
                PhoneUtils.call(getIntent().getStringExtra("phone"));
                // The call is reported after dialing starts; the report's result never affects the
                // screen.
                recordMobileEvent();
            }
        });
        loadData();
    }

    private void loadData() {
        showDialog();
        Map<String, String> args = CommonParams.buildCommonParams();
        // A missing "id" extra is sent as "0".
        args.put("id", getIntent().getIntExtra("id", 0) + "");
        addSubscription(ApiFactory.getPrimaryApi()
                .getServeDetail(args)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<JsonObject>())
                .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
                    @Override
                    public void onResponse(HttpResult<JsonObject> result) {
                        hideDialog();
                        if (result.getCode() == 0) {
                            JsonObject data = result.getData();
                            // Each field falls back to an empty string when the key is missing or
                            // null, so a partial answer leaves blanks instead of failing.
                            tv_title.setText(getString(data, "title"));
                            tv_subtitle.setText(getString(data, "shortTitle"));
                            tv_content.setText(getString(data, "content"));
                            // The logo loads only when imgUrl is non-empty. The full address is
                            // urlPrefix followed by imgUrl, so a prefix "p/" and an image "a.png"
                            // give "p/a.png". The same icon serves as placeholder and error image.
                            if (!getString(data, "imgUrl").isEmpty()) {
                                Picasso.get().load(getString(data, "urlPrefix") + getString(data, "imgUrl"))
                                        .placeholder(R.mipmap.ic_home_logo).error(R.mipmap.ic_home_logo).into(iv_logo);
                            }
                        } else {
                            // A non-zero code shows the server message as a long toast and leaves
                            // the fields empty.
                            ToastUtils.showLong(getContext(), result.getMsg());
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        hideDialog();
                        ToastUtils.showLong(getContext(), getString(R.string.toast_request_failed));
                    }
                }));
    }

    /**
     * Returns "" when data is null, the key is absent or its value is JSON null. For
     * {"title":null}, getString(data, "title") gives "". Other values are read with getAsString.
     */
    private static String getString(JsonObject data, String key) {
        return data != null && data.has(key) && !data.get(key).isJsonNull() ? data.get(key).getAsString() : "";
    }

    /**
     * Records the call to the shop; the answer is not read.
     */
    private void recordMobileEvent() {
        // The id is built the same way as in loadData, so the report and the details refer to the
        // same shop.
        Map<String, String> args = CommonParams.buildCommonParams();
        args.put("id", getIntent().getIntExtra("id", 0) + "");
        addSubscription(ApiFactory.getPrimaryApi()
                .getMobile(args)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<JsonObject>())
                .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
                    @Override
                    public void onResponse(HttpResult<JsonObject> result) {
                    }

                    @Override
                    public void onError(String msg) {
                    }
                }));
    }
}
