/*
 * Shows the WeChat payment result. The SDK delivers the response intent here, and onResp posts
 * payment responses to EventBus and switches the icon and text to success or failure. On success
 * the stored order id and goods entries are cleared. The buttons pay again with the stored order
 * id, open the order list or go to the main screen. The bound fields are package-private because
 * the unbinder in this package assigns them directly.
 */
package com.rensafen.o2o.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.constant.AppConstants;
import com.rensafen.o2o.common.util.PayOrderHelper;
import com.rensafen.o2o.common.util.SpUtils;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.ui.base.BaseActivity;
import com.rensafen.o2o.ui.module.main.MainActivity;
import com.rensafen.o2o.ui.module.my.MyOrderActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果
 */
public class WXPayEntryActivity extends BaseActivity implements com.tencent.mm.sdk.openapi.IWXAPIEventHandler {
    @BindView(R.id.result_goods_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.iv_icon)
    ImageView iv_icon;
    @BindView(R.id.tv_status)
    TextView tv_status;
    private com.tencent.mm.sdk.openapi.IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxapi);

        // getSupportActionBar returns null under themes without an action bar, hence the check.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        wxApi = WXAPIFactory.createWXAPI(this, AppConstants.WX_APP_ID);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(com.tencent.mm.sdk.modelbase.BaseReq req) {
        ToastUtils.showToast(getApplicationContext(), "" + req.openId);
    }

    @Override
    public void onResp(com.tencent.mm.sdk.modelbase.BaseResp resp) {
        // 5: 支付结果类型
        if (resp.getType() == 5) {
            EventBus.getDefault().post(resp);
        }
        if (resp.getType() == 5) {
            // errCode 0 is success; any other code shows the failure state.
            if (resp.errCode == 0) {
                iv_icon.setImageResource(R.mipmap.ic_pay_succeed);
                tv_status.setText("支付成功");
                // The saved order id and goods entries are cleared only on success, so after a
                // failure they remain for the repay button.
                SpUtils.putString(AppConstants.PAY_ORDER_ID_KEY, "");// 重置订单ID
                SpUtils.putString(AppConstants.PAY_ORDER_GOODS_KEY, "");
            }
            else {
                iv_icon.setImageResource(R.mipmap.ic_pay_fail);
                tv_status.setText("支付失败");
                // On failure the tip and the failure block views are hidden.
                findViewById(R.id.tv_result_tip).setVisibility(View.GONE);
                findViewById(R.id.result_fail).setVisibility(View.GONE);
            }
        }
    }

    @OnClick({R.id.btn_repay, R.id.btn_view_order, R.id.tv_title_finish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_repay:
                // The progress dialog is hidden in both callbacks, so it closes whether the repeat
                // payment succeeds or fails. The returned subscription is handed to
                // addSubscription.
                showDialog();
                addSubscription(PayOrderHelper.payOrder(this,
                        SpUtils.getString(AppConstants.PAY_ORDER_ID_KEY),
                        new PayOrderHelper.PayOrderCallback() {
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
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }
}
