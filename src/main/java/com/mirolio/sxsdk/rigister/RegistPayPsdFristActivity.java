/*
 * First step of setting a six-digit payment password during registration. The MD5 digest of the
 * secure field, together with the phone number, is passed to RegistPayPsdTwoFragment, which asks
 * for the password a second time. The next button stays disabled until the field holds exactly six
 * characters. The activity registers on the default EventBus in onCreate and unregisters in
 * onDestroy. It finishes itself when the string "RegistPayPsdFristActivity" is posted, which the
 * second step does after a successful registration.
 */
package com.mirolio.sxsdk.rigister;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.passguard.PassGuardEdit;

import com.mirolio.sxsdk.R;
import com.mirolio.sxsdk.http.JsonData;
import com.mirolio.sxsdk.utils.Logs;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class RegistPayPsdFristActivity extends Activity {

    private Activity activity;

    // 首次设置密码
    public static PassGuardEdit payOneedit;

    private View view;
    private LinearLayout linlay;
    private Button nextBtn;
    private String phoneNo;
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_regist_pay_psd_frist);
        this.activity = this;

        // Registered here so that actionBus can receive the close signal, and paired with the
        // unregister call in onDestroy.
        EventBus.getDefault().register(this);

        phoneNo = this.getIntent().getStringExtra("phoneNo");
        // FLAG_SECURE keeps this window out of screenshots and non-secure displays while the
        // password is typed.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        init();
    }

    /**
     * 初始化view
     */
    private void init() {

        linlay = (LinearLayout) findViewById(R.id.regist_pay_psd_ok_linlay);
        RelativeLayout bgRel = (RelativeLayout) findViewById(R.id.regist_pay_psd_frist_rellay);
        // The empty listener makes the background clickable, so taps on it are consumed and do
        // nothing.
        bgRel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        LinearLayout linLay = (LinearLayout) findViewById(R.id.new_back_all_title_lin);
        linLay.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                RegistPayPsdFristActivity.this.finish();
            }
        });

        nextBtn = (Button) findViewById(R.id.regist_pay_psd_ok_btn);
        // Starts disabled, and only the text watcher below enables it.
        nextBtn.setEnabled(false);
        nextBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(activity, RegistPayPsdTwoFragment.class);
                // Only the MD5 digest of the first entry reaches the next screen, which compares
                // it with the digest of its own field.
                intent.putExtra("md5psd", payOneedit.getMD5());
                intent.putExtra("phoneNo", phoneNo);
                RegistPayPsdFristActivity.this.startActivity(intent);
            }
        });

        payOneedit = (PassGuardEdit) findViewById(R.id.regist_pay_psd_edit);
        payOneedit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Exactly six characters enables the button. A length of 5 or 7 disables it and
                // swaps in the grey background.
                if (s.toString().length() == 6) {
                    nextBtn.setEnabled(true);
                    nextBtn.setBackgroundResource(R.drawable.new_button_selector);
                } else {
                    nextBtn.setEnabled(false);
                    nextBtn.setBackgroundResource(R.drawable.new_gray_shap);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Configures the secure field with linlay before its keyboard is started on the next line.
        JsonData.initBankNumberPassGuard(activity, null, payOneedit, linlay);
        payOneedit.StartPassGuardKeyBoard();
    }

    /**
     * 接收subscriber注解的onevent事件
     *
     */
    @Subscriber
    private void actionBus(String key) {
        // Any other key is ignored, so posts meant to close other screens leave this one open.
        if ("RegistPayPsdFristActivity".equals(key)) {
            Logs.i("my", "RegistPayPsdFristActivity页面销毁");
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
