/*
 * Shows an offline payment QR code and keeps asking the server whether it has been used. The code
 * string arrives as the "codeStr" intent extra. It is rendered to an image file on a worker thread
 * and then shown in the ImageView. checkPayCode queries the current code: a "0000" reply stores
 * plat_transno in SXAppClient.orderNo and opens PayDetailFragment, and any other retcode calls
 * creatPayCode. A successful creatPayCode replaces codestr and sends message 2 to the handler,
 * which redraws the image and checks again, so the two requests form a loop. Network errors other
 * than a cancel retry the check after three seconds.
 */
package com.mirolio.sxsdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirolio.sxsdk.R;
import com.mirolio.sxsdk.dncry.UXUNMSGEncrypt;
import com.mirolio.sxsdk.http.JsonData;
import com.mirolio.sxsdk.http.ServiceCodeEnum;
import com.mirolio.sxsdk.sxpay.PayDetailFragment;
import com.mirolio.sxsdk.utils.Logs;
import com.mirolio.sxsdk.utils.QRCodeUtil;
import com.mirolio.sxsdk.utils.SXAppClient;
import com.mirolio.sxsdk.utils.SxUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;

/***
 * 线下扫码付款
 *
 */
public class QRcodePayActivity extends Activity {
    private Activity mActivity;
    private LinearLayout goback;
    private TextView scan;
    private String payNo;
    private ImageView codeimg;
    private String paycodeStr;
    /**
     * Main-thread handler built in initView. Network callbacks use it both to post the delayed
     * retry and to send message 2 after a new code arrives.
     */
    private Handler hand;
    private Bundle bundle;
    /**
     * Current payment code. It is set from the intent, replaced by each successful creatPayCode
     * reply, sent as auth_code by checkPayCode and drawn into the image.
     */
    private String codestr;
    private static final long CHECK_RETRY_DELAY_MS = 3000;
    /**
     * Held as a field so the same instance that onError posts can be removed again in onDestroy.
     */
    private final Runnable checkRetry = new Runnable() {
        public void run() {
            checkPayCode();
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_qrcode_ct_activity);
        mActivity = this;
        codestr = getIntent().getStringExtra("codeStr");
        // initView has to run before checkPayCode because it creates hand, which the check's error
        // callback posts the retry to.
        initView();
        checkPayCode();
    }

    private void initView() {
        goback = (LinearLayout) findViewById(R.id.common_title_goback_linlay); // 返回
        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling every request tagged with this activity makes a pending check fail
                // with a Canceled error, which the check callback treats as the end of the loop
                // instead of retrying.
                OkHttpUtils.getInstance().cancelTag(mActivity);
                finish();
            }
        });
        scan = (TextView) findViewById(R.id.main_qrcode_collection_button); // 扫一扫付款
        codeimg = (ImageView) findViewById(R.id.main_qrcode_collection_code_img); // 二维码图片
        // The same file name is used for every code, so each regeneration overwrites the previous
        // image.
        final String filePath = getFileRoot(mActivity) + File.separator + "pay_code.jpg";
        // QR generation and the file write run off the main thread, and only setting the bitmap
        // goes back through runOnUiThread. Nothing is shown if createQRImage returns false.
        new Thread(new Runnable() {
            public void run() {
                boolean fck = QRCodeUtil.createQRImage(codestr, 300, 300, null, filePath);
                if (fck) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            codeimg.setImageBitmap(BitmapFactory.decodeFile(filePath));
                        }
                    });
                }
            }
        }).start();
        bundle = new Bundle();

        // Built without a Looper argument, so it runs on the thread calling initView, which is the
        // main thread when called from onCreate.
        hand = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // Sent by creatPayCode's callback after codestr changes. It redraws the image
                    // from the new code in the background and restarts status checking at once.
                    case 2: // 重新生成二维码
                        new Thread(new Runnable() {
                            public void run() {
                                boolean fck = QRCodeUtil.createQRImage(codestr, 300, 300, null, filePath);
                                if (fck) {
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            codeimg.setImageBitmap(BitmapFactory.decodeFile(filePath));
                                        }
                                    });
                                }
                            }
                        }).start();
                        checkPayCode();
                        break;
                    case 3: // 生成付款二维码
                        creatPayCode();
                        break;
                    case 4: // 关闭页面
                        finish();
                        break;
                    case 4040:
                        String the_mianchu = (String) msg.obj;
                        break;
                }
                return true;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same path as the title bar button: the cancelTag call first, then
        // finish().
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 拦截返回按钮事件
            OkHttpUtils.getInstance().cancelTag(mActivity);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Dropping a queued retry keeps checkPayCode from running again after the activity is
        // destroyed.
        if (hand != null) {
            hand.removeCallbacks(checkRetry);
        }
        super.onDestroy();
    }

    /***
     * 检测二维码状态
     */
    public void checkPayCode() {
        JSONObject jsonJT = new JSONObject();
        try {
            jsonJT.put("auth_code", codestr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty request message means nothing is sent; returning here ends the check loop
        // without telling the user.
        String pTradeStr = JsonData.SetJsonHeadReqMsg(mActivity, jsonJT, ServiceCodeEnum.CHECKPAYCODEORDER, 1);
        if (TextUtils.isEmpty(pTradeStr)) {
            return;
        }
        class CheckPayCodeCallback extends StringCallback {

            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A cancelled request is recognised only by this exact exception text. It ends the
                // loop, while every other error re-issues the query after a short delay.
                if ("java.io.IOException: Canceled".equals(e.toString())) {
                    Logs.i("my", "查询付款二维码取消请求:" + e.toString());
                } else {
                    hand.postDelayed(checkRetry, CHECK_RETRY_DELAY_MS);

                }
                Logs.i("my", "查询二维码请求失败:" + e.toString());
            }

            public void handleResponse(String response, int id) {
                try {
                    // The reply is decrypted before parsing. A decrypted value of "888888" shows
                    // the timeout dialog and schedules nothing further.
                    String decrypt = UXUNMSGEncrypt.getInstance().decrypt(new JSONObject(response));
                    Logs.i("my", "查询付款二维码请求成功:" + decrypt);
                    if ("888888".equals(decrypt)) {
                        SxUtils.ToastshowDialogView(mActivity, "温馨提示", "操作已超时", "loginOvertime"); // 登录超时
                        return;
                    }
                    JSONObject jsonObj = new JSONObject(decrypt);
                    JSONObject msgrspObj = jsonObj.getJSONObject("memberAuthCodeQueRspMsg").getJSONObject("msgrsp");
                    // Only retcode "0000" counts as paid: the transaction number is kept in
                    // SXAppClient.orderNo, the detail screen opens and this page closes. Any other
                    // retcode leads to creatPayCode, whose reply restarts checking through message
                    // 2.
                    if (msgrspObj.get("retcode").equals("0000")) {// 业务成功
                        // 记录交易流水
                        SXAppClient.orderNo = msgrspObj.getString("plat_transno");
                        Intent intent = new Intent(mActivity, PayDetailFragment.class);
                        startActivity(intent);
                        finish();

                    } else {
                        creatPayCode();
                    }
                } catch (Exception e1) {
                    // A decrypt or parse failure is only logged. No retry is scheduled, so
                    // checking stops here.
                    Logs.i("my", "查询付款二维码成功但报文解密失败");
                }
            }
        }
        // Connect, read and write timeouts are 180 seconds each. The activity tag lets cancelTag
        // in the back handlers abort the request.
        OkHttpUtils.postString().url(SXAppClient.HTTPURL).tag(mActivity)
                .content(pTradeStr).addHeader("Accept", "application/json")
                .mediaType(MediaType.parse("application/json; charset=utf-8")).build().connTimeOut(180000).readTimeOut(180000).writeTimeOut(180000).execute(new CheckPayCodeCallback());
    }

    /***
     * 生成付款二维码
     */
    public void creatPayCode() {
        JSONObject jsonJT = new JSONObject();
        try {
            jsonJT.put("memberNo", SXAppClient.MEMBERNO);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Same message builder as the check, but the body carries the member number instead of the
        // current code.
        String pTradeStr = JsonData.SetJsonHeadReqMsg(mActivity, jsonJT, ServiceCodeEnum.CREATPAYCODES, 1);
        if (TextUtils.isEmpty(pTradeStr)) {
            return;
        }
        class CreatPayCodeCallback extends StringCallback {

            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Unlike the check, a failed generation request is not retried; it only shows an
                // error dialog.
                SxUtils.ToastshowDialogView(mActivity, "温馨提示", "连接服务器异常，请稍后再试", "111");
                Logs.i("my", "生成付款二维码请求失败:" + e.toString());
            }

            public void handleResponse(String response, int id) {
                try {
                    String decrypt = UXUNMSGEncrypt.getInstance().decrypt(new JSONObject(response));
                    Logs.i("my", "生成付款二维码请求成功:" + decrypt);
                    if ("888888".equals(decrypt)) {
                        SxUtils.ToastshowDialogView(mActivity, "温馨提示", "操作已超时", "loginOvertime"); // 登录超时
                        return;
                    }
                    JSONObject jsonObj = new JSONObject(decrypt);
                    JSONObject msgrspObj = jsonObj.getJSONObject("memberAuthCodeGenRspMsg").getJSONObject("msgrsp");
                    if (msgrspObj.get("retcode").equals("0000")) {// 业务成功
                        // codestr is replaced before message 2 is sent, so the handler draws and
                        // checks the new code rather than the old one.
                        codestr = msgrspObj.getString("auth_code");
                        Message msg = new Message();
                        msg.what = 2;
                        hand.sendMessage(msg);
                    } else {
                        // The server's retshow text is shown as is, and no further request is
                        // made.
                        SxUtils.ToastshowDialogView(mActivity, "温馨提示", msgrspObj.get("retshow") + "", "111");
                    }
                } catch (Exception e1) {
                    Logs.i("my", "生成付款二维码成功但报文解密失败");
                }
            }
        }
        // Generation uses 90-second timeouts.
        OkHttpUtils.postString().url(SXAppClient.HTTPURL).tag(mActivity)
                .content(pTradeStr).addHeader("Accept", "application/json")
                .mediaType(MediaType.parse("application/json; charset=utf-8")).build().connTimeOut(90000).readTimeOut(90000).writeTimeOut(90000).execute(new CreatPayCodeCallback());
    }

    /***
     * 获取图片存储的根路径
     *
     * @param context
     * @return
     */
    public String getFileRoot(Context context) {
        // Falls back to the app's internal files directory when external storage isn't mounted or
        // getExternalFilesDir returns null.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File external = context.getExternalFilesDir(null);
            if (external != null) {
                return external.getAbsolutePath();
            }
        }
        return context.getFilesDir().getAbsolutePath();
    }
}
