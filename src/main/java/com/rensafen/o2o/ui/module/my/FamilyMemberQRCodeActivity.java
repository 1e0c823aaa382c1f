/*
 * Shows an invitation QR code and an address fetched from the server, and reloads both once a
 * minute while the screen is alive. onCreate starts a one-minute interval and also loads once at
 * once; each load shows the progress dialog and calls getQrCodeInfo with the common params. On
 * code 0 it sets the address text and builds a small JSON payload from the returned qrToken, which
 * createQRCode renders to a bitmap on an io thread and places in iv_code. Code -3 sends the user
 * to MyHouseActivity and closes this screen shortly after. Any other code, or a request error,
 * closes the screen with a toast.
 */
package com.rensafen.o2o.ui.module.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.util.HandlerUtils;
import com.rensafen.o2o.common.util.LogUtils2;
import com.rensafen.o2o.common.util.QrCodeGenerator;
import com.rensafen.o2o.common.util.PhoneUtils;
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

public class FamilyMemberQRCodeActivity extends BaseActivity {

    /**
     * Assigned by FamilyMemberQRCodeActivity_ViewBinding, which requires the view to exist in the
     * layout and nulls the field again on unbind.
     */
    @BindView(R.id.iv_code)
    ImageView iv_code;
    @BindView(R.id.tv_address)
    TextView tv_address;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_membert_qrcode);
        setMidTitle("邀请二维码");

        // reload the code once a minute
        addSubscription(
                Observable.interval(1L, TimeUnit.MINUTES)
                        .subscribeOn(Schedulers.computation())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                loadData();
                            }
                        })
        );
        // The interval's first tick only arrives after one full minute, so this call gives the
        // first load straight away.
        loadData();
    }

    /**
     * Shared by the first load and every timer tick. It calls buildCommonParams afresh each time
     * rather than reusing one map.
     */
    private void loadData() {
        showDialog();

        loadData(CommonParams.buildCommonParams());
    }

    /**
     * The bitmap is built on an io thread and set on iv_code on the main thread. The content first
     * passes through PhoneUtils.formatQrContent, and the side length is 150 dp converted to pixels
     * by BGAQRCodeUtil.dp2px.
     */
    private void createQRCode(String content){
        addSubscription(
                Observable.just(content)
                        .map(new Func1<String, Bitmap>() {
                            @Override
                            public Bitmap call(String s) {
                                return QrCodeGenerator.getInstance().createQrBitmap(PhoneUtils.formatQrContent(s),
                                        cn.bingoogolapple.qrcode.core.BGAQRCodeUtil.dp2px(getContext(), 150.0F));
                            }
                        }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Bitmap>() {
                            @Override
                            public void call(Bitmap bitmap) {
                                iv_code.setImageBitmap(bitmap);
                            }
                        })
        );
    }

    /**
     * HttpResultFunc is applied after observeOn, so both the mapping and the callbacks below run
     * on the main thread, where touching the views is allowed.
     */
    private void loadData(Map<String, String> commonParams) {
        showDialog();
        ApiFactory.getPrimaryApi().getQrCodeInfo(commonParams)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc())
                .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
                    @Override
                    public void onResponse(HttpResult<JsonObject> result) {
                        // Success expects the data object to carry string fields named address and
                        // qrToken.
                        if (result.getCode() == 0) {
                            LogUtils2.logDebug(result.getData().toString());
                            tv_address.setText(result.getData().get("address").getAsString());

                            // A token abc gives a payload holding qrType "1" and param1 "abc", and
                            // that JSON text is what gets encoded into the code.
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("qrType","1");
                                jsonObject.put("param1",result.getData().get("qrToken").getAsString());
                                createQRCode(jsonObject.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if(result.getCode() == -3) {
                            // Code -3 opens MyHouseActivity, and this screen's finish is posted to
                            // the main handler to run 500 ms later rather than at once.
                            Intent intent = new Intent();
                            intent.setClass(getContext(), MyHouseActivity.class);
                            startActivity(intent);

                            HandlerUtils.getMainHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 500);

                            ToastUtils.showToastLong(getContext(),result.getMsg());
                        } else {
                            // Every other non-zero code closes the screen immediately and shows
                            // the server's message.
                            getActivity().finish();
                            ToastUtils.showToast(getContext(), result.getMsg());
                        }
                        // Reached after each of the three branches, so the dialog is hidden
                        // whatever code came back.
                        hideDialog();
                    }

                    @Override
                    public void onError(String msg) {
                        // A failed request shows the generic request-failed toast and closes the
                        // screen.
                        hideDialog();
                        ToastUtils.showToast(getContext(), getString(R.string.toast_request_failed));
                        getActivity().finish();
                    }
                });
    }
}
