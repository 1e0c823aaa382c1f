/*
 * Shows an entry screen with a back bar and register and login buttons. Leaving by the back bar or
 * the back key reports "exit" through the SXAppClient callback and closes the screen. The activity
 * subscribes to the default EventBus from onCreate to onDestroy, so an "exitsdk" string posted
 * elsewhere also closes it. A static block loads the PassGuard native library when the class
 * loads.
 */
package com.mirolio.sxsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirolio.sxsdk.activity.LoginActivity;
import com.mirolio.sxsdk.rigister.RegistAgreementActivity;
import com.mirolio.sxsdk.utils.SXAppClient;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class SdkMainActivity extends Activity implements View.OnClickListener {

    private LinearLayout gobacklay;
    private Activity mActivity;

    static {
        // A missing library only logs the error, so the activity still starts.
        try { System.loadLibrary("PassGuard"); } catch (UnsatisfiedLinkError e) { com.mirolio.sxsdk.utils.Logs.i("my", e.toString()); }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_main_activity);
        mActivity = SdkMainActivity.this;
        // This registration pairs with unregister in onDestroy, so the subscriber is active for
        // the activity's whole lifetime.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    /**
     * <p>初始化</p>
     */
    private void initView() {
        gobacklay = (LinearLayout)findViewById(R.id.new_back_all_title_lin);
        gobacklay.setOnClickListener(this);
        TextView txt = (TextView) findViewById(R.id.new_all_title_name);
        txt.setText("绑定星河钱包");
        Button buttonRigister = (Button)findViewById(R.id.sxsdk_main_rigister);
        buttonRigister.setOnClickListener(this);
        Button buttonLogin = (Button)findViewById(R.id.sxsdk_main_login);
        buttonLogin.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.new_back_all_title_lin) {
            // SXAppClient.mCallback must be set before this screen is used, or this call throws.
            SXAppClient.mCallback.payResult("exit");
            finish();
        } else if (i == R.id.sxsdk_main_rigister) {
            Intent rigisterIntent = new Intent(mActivity, RegistAgreementActivity.class);
            // Passes a flag of "1" and the value of SXAppClient.REGISTAGREEMENT under the postUrl
            // key to the agreement screen.
            rigisterIntent.putExtra("flag", "1");
            rigisterIntent.putExtra("postUrl", SXAppClient.REGISTAGREEMENT);
            startActivity(rigisterIntent);
        } else if (i == R.id.sxsdk_main_login) {
            Intent loginIntent = new Intent(mActivity, LoginActivity.class);
            startActivity(loginIntent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            SXAppClient.mCallback.payResult("exit");
            finish();
        }
        // Returns true for every key, so no key event reaches default handling, including back
        // events that are not a down action.
        return true;
    }

    /**
     * EventBus calls this for each posted String event, and any string other than "exitsdk" is
     * ignored.
     */
    @Subscriber
    private void actionBus(String action) {
        if ("exitsdk".equals(action)) {
            finish();
        }
    }
}
