/*
 * Gets a temporary visitor password for a room and sends a free SMS to a visitor's phone. The room
 * comes from the house_id extra. When it is absent, every request uses the client's default room
 * overload. Both buttons share onClick, which shows the progress dialog first. It then builds a
 * listener that hides the dialog on either outcome.
 */
package com.rensafen.o2o.ui.module.door.open;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlanor.mclient.client.ZghlMClient;
import com.fenlanor.mclient.client.ZghlStateListener;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.ui.base.BaseActivity;

/**
 * 访客密码：房间（house_id，无则默认房间）的临时密码，免费短信发给访客
 */
public class VisitorPassCodeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Empty or null selects the default room calls in onClick.
     */
    private String mHouseId;
    private TextView mTvPwd;
    private EditText mEtPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_pass_code);
        setMidTitle("访客密码");
        mHouseId = getIntent().getStringExtra("house_id");
        String houseName = getIntent().getStringExtra("house_name");
        ((TextView) findViewById(R.id.house_name)).setText(TextUtils.isEmpty(houseName) ? ZghlMClient.getInstance().getDefRoomName() : houseName);
        mTvPwd = (TextView) findViewById(R.id.temp_pwd);
        mEtPhone = (EditText) findViewById(R.id.visitor_phone);
        findViewById(R.id.get_temp_pwd).setOnClickListener(this);
        findViewById(R.id.send_sms).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Shown before branching, so any click routed here other than the password button is
        // handled as the SMS button.
        showDialog();
        if (v.getId() == R.id.get_temp_pwd) {
            ZghlStateListener listener = new ZghlStateListener() {
                @Override
                public void onSuccess(int code, String message) {
                    hideDialog();
                    // The success message itself is displayed as the password.
                    mTvPwd.setText(message);
                }

                @Override
                public void onError(int code, String message) {
                    hideDialog();
                    ToastUtils.showToast(getContext(), message);
                }
            };
            if (TextUtils.isEmpty(mHouseId)) {
                ZghlMClient.getInstance().getTempPassword(listener);
            } else {
                ZghlMClient.getInstance().getTempPassword(mHouseId, listener);
            }
        } else {
            ZghlStateListener listener = new ZghlStateListener() {
                @Override
                public void onSuccess(int code, String message) {
                    hideDialog();
                    ToastUtils.showToast(getContext(), "短信已发送");
                }

                @Override
                public void onError(int code, String message) {
                    hideDialog();
                    ToastUtils.showToast(getContext(), message);
                }
            };
            // The phone text is submitted without local checks, so an empty field is still sent.
            String phone = mEtPhone.getText().toString();
            if (TextUtils.isEmpty(mHouseId)) {
                ZghlMClient.getInstance().sendFreeSMS(phone, listener);
            } else {
                ZghlMClient.getInstance().sendFreeSMS(phone, mHouseId, listener);
            }
        }
    }
}
