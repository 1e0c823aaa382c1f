/*
 * Shows the outcome of a payment from an int extra under PAY_RESULT_CODE. A value of 0 gives the
 * success icon and text. Any other value gives the failure icon and text and hides two views. The
 * back key is swallowed, so the title finish view, which opens MainActivity, is the only way out
 * from within the screen.
 */
package com.rensafen.o2o.ui.module.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.rensafen.o2o.R;
import com.rensafen.o2o.ui.base.BaseActivity;
import com.rensafen.o2o.ui.module.main.MainActivity;

/**
 * 支付结果
 */
public class PayResultActivity extends BaseActivity {
    @BindView(R.id.iv_icon)
    ImageView iv_icon;
    @BindView(R.id.tv_status)
    TextView tv_status;
    /**
     * Callers put the result code under this key, and only 0 counts as success.
     */
    public final static String PAY_RESULT_CODE = "pay_result_code";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxapi);
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        initView();
    }

    private void initView() {
        // A missing extra yields the default -1, so a launch without the code shows failure.
        int result = getIntent().getIntExtra(PAY_RESULT_CODE, -1);
        if (result == 0) {
            //支付成功
            iv_icon.setImageResource(R.mipmap.ic_pay_succeed);
            tv_status.setText("支付成功");
        } else {
            //支付失败
            iv_icon.setImageResource(R.mipmap.ic_pay_fail);
            tv_status.setText("支付失败");
            findViewById(R.id.tv_result_tip).setVisibility(View.GONE);
            findViewById(R.id.result_fail).setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.tv_title_finish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_title_finish:
                startActivity(MainActivity.class);
                break;

        }
    }

    /**
     * 屏蔽返回键
     */
    @Override
    public void onBackPressed() {
    }
}
