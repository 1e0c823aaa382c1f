/*
 * Runs a camera QR scanner and, on a second tab, shows the user's own generated code. A decoded
 * result stops the camera and is routed by content: "XW:" codes go to ZghlMClient and the returned
 * text appears in the pwd dialog, and pay markers go to SXPayServiceUtil when IS_SUPPORT_SX_PAY is
 * set. Everything else passes through PhoneUtils.formatQrContent, is parsed as JSON, and its
 * qrType picks the next screen. Failures fall back to utilError, which shows the raw text.
 * Checking scan_radio2 stops the camera, fetches code data from the server and renders it as a
 * bitmap, and a one-minute interval refreshes it while mIsCheckScan is false.
 */
package com.rensafen.o2o.ui.module.my;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.google.gson.JsonObject;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.constant.AppConstants;
import com.rensafen.o2o.common.util.LogUtils2;
import com.rensafen.o2o.common.util.QrCodeGenerator;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.common.util.ResourceUtils;
import com.rensafen.o2o.common.util.PhoneUtils;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.base.BaseActivity;
import com.rensafen.o2o.ui.module.home.GoodsDetailsActivity;
import com.rensafen.o2o.ui.module.pay.SXPayServiceUtil;
import com.fenlanor.mclient.client.ZghlMClient;
import com.fenlanor.mclient.client.ZghlStateListener;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 描述：扫一扫界面
 */
public class ScanQrCodeActivity extends BaseActivity implements QRCodeView.Delegate {

    /**
     * Intent extra key; a true value retitles the screen and hides bottom_tool.
     */
    public static final String OPEN_DOOR = "open_door";

    @BindView(R.id.zxingview)
    ZXingView zxingview;
    @BindView(R.id.iv_code)
    protected ImageView mIvCode;
    @BindView(R.id.qrcode_view)
    protected View mCodeView;
    @BindView(R.id.tv_address)
    protected TextView mTvAddr;
    @BindView(R.id.scan_radio1)
    protected RadioButton mRadio1;


    /**
     * True while the scan tab is selected; the interval tick checks it, so the code is re-fetched
     * only while the code tab is chosen.
     */
    private boolean mIsCheckScan = true;
    /**
     * Read once in onCreate from the OPEN_DOOR extra; it stays false when the extra is absent.
     */
    private boolean mIsOpenDoor = false;


    /**
     * Created on the first switch to the code tab and never reset, so the one-minute subscription
     * is added at most once per activity.
     */
    private Observable<Long> mObservable;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_code);
        getWindow().setBackgroundDrawableResource(R.color.black);

        mIsOpenDoor = getIntent().getBooleanExtra(OPEN_DOOR, mIsOpenDoor);
        if (mIsOpenDoor) {
            setMidTitle("扫码开门");
            findViewById(R.id.bottom_tool).setVisibility(View.GONE);
        } else {
            setMidTitle("扫一扫");
            findViewById(R.id.bottom_tool).setVisibility(View.VISIBLE);
        }

        initView();
    }

    private void initView() {
        zxingview.setDelegate(this);
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        vibrate();
        // Preview and scan line stop first, so no further results arrive while this one is
        // handled; paths that stay on this screen restart them later.
        zxingview.stopCamera();
        zxingview.stopSpot();


        // "XW:" codes go to ZghlMClient unless CLOSE_XIAOWO is set, in which case the text is only
        // shown through utilError.
        if (result.startsWith("XW:")) {
            if (AppConstants.functionState.CLOSE_XIAOWO) {
                utilError(result);
            } else {

                //扫二维码，打开小沃门禁
                ZghlMClient.getInstance().getScanOpenMsg(result, new ZghlStateListener() {
                    @Override
                    public void onSuccess(int i, String msg) {
                        showPwdDialog(msg);
                    }

                    @Override
                    public void onError(int i, String msg) {
                        // Error code -2 gets its own toast; any other code gets the generic error
                        // toast.
                        if (i == -2) {
                            ToastUtils.showShort(ScanQrCodeActivity.this, "开门失败，您没有该门禁机的开门权限");
                        } else {
                            ToastUtils.showShort(ScanQrCodeActivity.this, "开门失败，二维码错误");
                        }
                        ResourceUtils.getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                zxingview.startCamera();
                                zxingview.showScanRect();
                                zxingview.startSpot();
                            }
                        }, 300);
                    }
                });

            }
        } else if (!(result.contains("//qr.95516.com/") || result.contains("order/reqWechatOpenId")) || !AppConstants.functionState.IS_SUPPORT_SX_PAY) {
            // Reached unless the result contains one of the two pay markers and IS_SUPPORT_SX_PAY
            // is true. With support off, even pay links are parsed here as JSON, and a parse
            // failure lands in utilError.
            try {
                // createQRCode passes its JSON through the same PhoneUtils.formatQrContent call
                // before drawing.
                String decryptResult = PhoneUtils.formatQrContent(result);
                JSONObject mJsonObject = new JSONObject(decryptResult);

                Intent mIntent = new Intent();
                // qrType "1" carries a house token string, "2" a goods id read as an int; any
                // other type shows the scanned text.
                if (mJsonObject.getString("qrType").equals("1")) {
                    mIntent.putExtra("data", mJsonObject.getString("param1"));
                    mIntent.setClass(getContext(), MyHouseScanCodeFinishActivity.class);
                } else if (mJsonObject.getString("qrType").equals("2")) {
                    // getInt throws JSONException when param1 cannot be read as an int; the
                    // exception is caught below and the text is shown through utilError.
                    mIntent.putExtra("id", mJsonObject.getInt("param1"));
                    mIntent.setClass(getContext(), GoodsDetailsActivity.class);
                } else {
                    utilError(result);
                    return;
                }

                startActivity(mIntent);
                finish();
            } catch (JSONException e) {
                // Covers invalid JSON as well as a missing qrType or param1 key, since getString
                // and getInt throw on absent keys.
                e.printStackTrace();
                utilError(result);
            }
        } else {
            //如果是收行二维码支付进行跳转
            SXPayServiceUtil.goSXScanPay(this, result);

        }
    }

    /**
     * Null until the first successful XW scan, then kept for the life of the activity.
     */
    private AlertDialog alertPwdDialog;

    /**
     * 弹出开门密码
     *
     * @param msg
     */
    public void showPwdDialog(String msg) {

        // The dialog is built once; a later call while it exists sets the new password text and
        // re-shows it.
        if (alertPwdDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View layout = LayoutInflater.from(this).inflate(R.layout.layout_pwd_open_door, null);
            TextView pwd = (TextView) layout.findViewById(R.id.pwd);
            pwd.setText(msg);
            builder.setView(layout);
            alertPwdDialog = builder.create();
            alertPwdDialog.show();
        } else {
            ((TextView) alertPwdDialog.findViewById(R.id.pwd)).setText(msg);
            if (!alertPwdDialog.isShowing()) {

                alertPwdDialog.show();

            }

        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {

    }

    private void utilError(final String content) {
        // An empty result only toasts and resumes scanning after 300 ms; a non-empty one opens a
        // dialog showing the text.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort(getContext(), "扫描完成");
            ResourceUtils.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    zxingview.startCamera();
                    zxingview.showScanRect();
                    zxingview.startSpot();
                }
            }, 300);
        } else {
            // Scanning resumes when the dialog is cancelled, by back or by an outside touch.
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext()).setTitle("二维码内容").setMessage(content).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    zxingview.startCamera();
                    zxingview.showScanRect();
                    zxingview.startSpot();
                }
            });
            if (content.startsWith("http://") || content.startsWith("https://")) {
                builder.setPositiveButton("浏览", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(content));
                        startActivity(intent);
                    }
                });
            }
            builder.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts preview, scan rectangle and scan line each time the screen returns to the
        // foreground, pairing with the stop in onStop.
        zxingview.startCamera();
        zxingview.showScanRect();
        zxingview.startSpot();
    }

    @Override
    protected void onStop() {
        zxingview.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        zxingview.onDestroy();
        super.onDestroy();
    }


    @OnCheckedChanged({R.id.scan_radio1, R.id.scan_radio2})
    protected void onCheck(CompoundButton compoundButton, boolean checked) {
        // The button being unchecked also fires; only the newly checked one acts, so each switch
        // runs one branch.
        if (checked) {
            if (compoundButton.getId() == R.id.scan_radio1) {
                zxingview.startCamera();
                zxingview.showScanRect();
                zxingview.startSpot();                mCodeView.setVisibility(View.GONE);
                mIsCheckScan = true;
            } else if (compoundButton.getId() == R.id.scan_radio2) {
                zxingview.stopCamera();
                zxingview.stopSpot();
                // timer sets up the periodic refresh on first use and also fetches the code now,
                // with a loading dialog.
                timer();
                mIsCheckScan = false;
            }
        }
    }

    /**
     * 请求二维码数据，hasDialog 为 true 时显示加载框
     *
     * @param hasDialog
     */
    private void getQrCode(final boolean hasDialog) {
        if (hasDialog) {
            showDialog();
        }

        // The request carries only the common parameters from CommonParams.
        Map<String, String> map = CommonParams.buildCommonParams();

        ApiFactory.getPrimaryApi().getQrCodeInfo(map).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(new HttpResultFunc()).subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
            @Override
            public void onResponse(HttpResult<JsonObject> result) {
                // Code 0 carries address and qrToken. The token is wrapped as
                // {"qrType":"1","param1":token}, the same shape the scanner routes to
                // MyHouseScanCodeFinishActivity.
                if (result.getCode() == 0) {
                    LogUtils2.logDebug(result.getData().toString());
                    mTvAddr.setText(result.getData().get("address").getAsString());
                    JSONObject mJsonObject = new JSONObject();
                    try {
                        mJsonObject.put("qrType", "1");
                        mJsonObject.put("param1", result.getData().get("qrToken").getAsString());
                        createQRCode(mJsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (result.getCode() == -3) {
                    // For code -3, MyHouseActivity is opened, and 500 ms later the scan tab is
                    // re-checked, which restarts the camera through onCheck.
                    Intent intent = new Intent();
                    intent.setClass(getContext(), MyHouseActivity.class);
                    startActivity(intent);
                    ResourceUtils.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRadio1.setChecked(true);
                        }
                    }, 500);
                    ToastUtils.showLong(getContext(), result.getMsg());
                } else {
                    // Any other code returns to the scan tab and shows the server message.
                    mRadio1.setChecked(true);
                    ToastUtils.showShort(getContext(), result.getMsg());
                }

                // The dialog is hidden only when this call showed it, so the silent one-minute
                // refresh never touches it.
                if (hasDialog) {
                    hideDialog();
                }

            }

            @Override
            public void onError(String errorMsg) {
                if (hasDialog) {
                    hideDialog();
                }
                ToastUtils.showShort(getContext(), getString(R.string.toast_request_failed));
                mRadio1.setChecked(true);
            }
        });
    }


    private void timer() {
        if (mObservable == null) {
            // Emits once per minute; the first tick comes one minute after subscription.
            mObservable = Observable.interval(1L, TimeUnit.MINUTES);
            addSubscription(mObservable.subscribeOn(Schedulers.computation()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    // Ticks keep arriving while the scan tab is selected; they are ignored there.
                    if (!mIsCheckScan) {
                        getQrCode(false);
                    }
                }
            }));
        }


        // Fetches immediately on every switch to the code tab, apart from the interval.
        getQrCode(true);
    }


    private void createQRCode(String code) {
        // The bitmap is created on the io scheduler and applied on the main thread, where the code
        // panel is also made visible.
        addSubscription(Observable.just(code).map(new Func1<String, Bitmap>() {
            @Override
            public Bitmap call(String s) {
                // The JSON passes through PhoneUtils.formatQrContent, as the scanner does on read, and is
                // drawn 150 dp wide and converted to pixels for this display.
                return QrCodeGenerator.getInstance().createQrBitmap(PhoneUtils.formatQrContent(s), cn.bingoogolapple.qrcode.core.BGAQRCodeUtil.dp2px(getContext(), 150.0F));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Bitmap>() {
            @Override
            public void call(Bitmap bitmap) {
                mCodeView.setVisibility(View.VISIBLE);
                mIvCode.setImageBitmap(bitmap);
            }
        }));
    }

}
