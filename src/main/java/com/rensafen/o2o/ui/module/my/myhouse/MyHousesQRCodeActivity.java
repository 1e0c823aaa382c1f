/*
 * Shows a house invitation QR code and keeps it fresh. onCreate fetches right away and then once a
 * minute, and each fetch posts the house id from the HOUSE_ID extra to getMyHouseQrCode. A code 0
 * reply fills in the address and passes a JSON payload built from the reply's qrToken to
 * createQRCode, which renders the bitmap off the main thread and shows it in iv_code. Any other
 * reply, or a failed request, closes the screen; code -3 first opens MyHousesNewActivity.
 */
package com.rensafen.o2o.ui.module.my.myhouse;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.util.LogUtils2;
import com.rensafen.o2o.common.util.PhoneUtils;
import com.rensafen.o2o.common.util.QrCodeGenerator;
import com.rensafen.o2o.common.util.ResourceUtils;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.base.BaseActivity;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MyHousesQRCodeActivity extends BaseActivity {

    /**
     * Intent extra key that callers must set to the house id; loadData() reads it on every refresh
     * and sends it as the id parameter.
     */
    public static final String HOUSE_ID = "house_id";

    @BindView(R.id.iv_code)
    ImageView iv_code;
    @BindView(R.id.tv_address)
    TextView tv_address;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_membert_qrcode);

        setMidTitle("邀请二维码");

        // Observable.interval emits its first tick one minute after subscribing, so the direct
        // loadData() call below covers the first display. Each tick then re-fetches and replaces
        // the address and QR image with fresh values.
        addSubscription(Observable.interval(1, TimeUnit.MINUTES).subscribeOn(Schedulers.computation()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                loadData();
            }
        }));
        loadData();
    }

    /**
     * Builds a new common parameter map on every call, adds the house id, then hands the map to
     * the overload that makes the request.
     */
    private void loadData() {
        showDialog();
        Map<String, String> data = CommonParams.buildCommonParams();
        data.put("id", getIntent().getStringExtra(HOUSE_ID));
        loadData(data);
    }

    private void createQRCode(String url) {
        // Encoding runs on an IO thread and only setImageBitmap runs on the main thread, because
        // Android views must be touched from the UI thread.
        addSubscription(Observable.just(url).map(new Func1<String, Bitmap>() {
            @Override
            public Bitmap call(String url) {
                // The size argument is 150 converted through the library helper for this context.
                // The payload is passed through PhoneUtils.formatQrContent before encoding.
                return QrCodeGenerator.getInstance().createQrBitmap(PhoneUtils.formatQrContent(url), cn.bingoogolapple.qrcode.core.BGAQRCodeUtil.dp2px(getContext(), 150));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Bitmap>() {
            @Override
            public void call(Bitmap bitmap) {
                iv_code.setImageBitmap(bitmap);
            }
        }));

    }

    /**
     * Shows the progress dialog; every branch of onResponse ends with hideDialog, and onError
     * hides it too.
     */
    private void loadData(Map<String, String> data) {
        showDialog();
        ApiFactory.getPrimaryApi()
                .getMyHouseQrCode(data)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc())
                .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
                    @Override
                    public void onResponse(HttpResult<JsonObject> jsonObjectHttpResult) {
                        if (jsonObjectHttpResult.getCode() == 0) {
                            LogUtils2.logDebug(jsonObjectHttpResult.getData().toString());
                            tv_address.setText(jsonObjectHttpResult.getData().get("address").getAsString());
                            JSONObject jsonObject = new JSONObject();
                            try {
                                // Payload example: a qrToken of abc gives an object holding qrType
                                // "1" and param1 "abc", and its string form is what gets encoded.
                                jsonObject.put("qrType", "1");
                                jsonObject.put("param1", jsonObjectHttpResult.getData().get("qrToken").getAsString());
                                createQRCode(jsonObject.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (jsonObjectHttpResult.getCode() == -3) {
                            Intent intent = new Intent();
                            intent.setClass(getContext(), MyHousesNewActivity.class);
                            startActivity(intent);

                            ResourceUtils.getMainHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 500);
                            ToastUtils.showLong(getContext(), jsonObjectHttpResult.getMsg());
                        } else {
                            // Any other non-zero code closes the screen at once and shows the
                            // server message as a short toast.
                            getActivity().finish();
                            ToastUtils.show(getContext(), jsonObjectHttpResult.getMsg());
                        }
                        hideDialog();
                    }

                    @Override
                    public void onError(String msg) {
                        hideDialog();
                        ToastUtils.show(getContext(), getString(R.string.toast_request_failed));
                        getActivity().finish();
                    }
                });
    }
}
