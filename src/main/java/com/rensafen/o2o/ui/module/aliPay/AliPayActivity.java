/*
 * Runs an Alipay payment for the order string passed as the "data" extra, then shows the outcome.
 * onCreate hides the result content and starts payV2, which calls the SDK on a worker thread and
 * posts the result map to mHandler. mHandler reveals the content with a success or failure icon
 * and text, and on success clears the stored pending order. From the result screen the user can
 * pay the stored order again, open the order list or return to the main screen, while the back key
 * does nothing.
 */
package com.rensafen.o2o.ui.module.aliPay;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.constant.AppConstants;
import com.rensafen.o2o.common.util.LogUtils2;
import com.rensafen.o2o.common.util.PayOrderHelper;
import com.rensafen.o2o.common.util.SpUtils;
import com.rensafen.o2o.ui.base.BaseActivity;
import com.rensafen.o2o.ui.module.main.MainActivity;
import com.rensafen.o2o.ui.module.my.MyOrderActivity;

import java.util.Map;

public class AliPayActivity extends BaseActivity {

    private static final int SDK_PAY_FLAG = 1;

    @BindView(R.id.iv_icon)
    ImageView iv_icon;

    @BindView(R.id.tv_status)
    TextView tv_status;

    @BindView(R.id.result_goods_list)
    RecyclerView mRecyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxapi);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // Kept hidden until the handler has a result, so no status shows while payment is in
        // progress.
        findViewById(R.id.ll_content).setVisibility(View.GONE);

        String orderInfo = getIntent().getStringExtra("data");
        payV2(orderInfo);
    }

    public void payV2(final String authInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                // The SDK call blocks until the payment flow ends and returns its result as a
                // key-value map. That is why it runs on a new thread rather than on the UI thread.
                Map<String, String> result = alipay.payV2(authInfo, true);
                LogUtils2.logDebug("msp", result.toString());
                LogUtils2.logDebug(authInfo);
                // Views must not be touched from this worker thread, so the map travels to the
                // handler in a Message tagged SDK_PAY_FLAG.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        new Thread(payRunnable).start();
    }

    @OnClick({R.id.btn_repay,R.id.btn_view_order,R.id.tv_title_finish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_repay:
                showDialog();
                // Pays the order id saved in preferences, not the "data" extra. A dialog shows
                // first and both callbacks hide it, so it closes whether the helper reports
                // success or failure. The returned subscription is handed to addSubscription.
                addSubscription(PayOrderHelper.payOrder(AliPayActivity.this, SpUtils.getString(AppConstants.PAY_ORDER_ID_KEY), new PayOrderHelper.PayOrderCallback() {
                    @Override
                    public void doSuccess() {
                        hideDialog();
                    }

                    @Override
                    public void doFail() {
                        hideDialog();
                    }
                }));
                break;
            case R.id.btn_view_order:
                startActivity(MyOrderActivity.class);
                break;
            case R.id.tv_title_finish:
                startActivity(MainActivity.class);
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    findViewById(R.id.ll_content).setVisibility(View.VISIBLE);
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Guards against views that the binding's unbind has already set to null.
                        if (iv_icon != null) {
                            iv_icon.setImageResource(R.mipmap.ic_pay_succeed);
                        }
                        if (tv_status != null) {
                            tv_status.setText("支付成功");
                        }
                        // Emptying both keys records that no order is waiting for payment after a
                        // success.
                        SpUtils.putString(AppConstants.PAY_ORDER_ID_KEY, "");
                        SpUtils.putString(AppConstants.PAY_ORDER_GOODS_KEY, "");
                    } else {
                        // Every status other than 9000, whatever it is, takes this branch and is
                        // shown as a failure.
                        if (iv_icon != null) {
                            iv_icon.setImageResource(R.mipmap.ic_pay_fail);
                        }
                        if (tv_status != null) {
                            tv_status.setText("支付失败");
                        }
                        findViewById(R.id.tv_result_tip).setVisibility(View.GONE);
                        findViewById(R.id.result_fail).setVisibility(View.GONE);
                    }

                    break;
                }
                default:
                    break;
            }
        };
    };

    // 禁止按返回键
    @Override
    public void onBackPressed() {
    }
}
