/*
 * Handles an incoming door station call using the call info held by ZghlMClient. It shows the
 * caller's name, community and optional picture. Answering registers a phone listener with the
 * user's SIP account, dials the station's SIP address and starts video in the container. The other
 * button ends the call on both the server and SIP sides. Event 20002 arriving on the main thread
 * also ends the SIP call and closes the screen. onResume and onDestroy are forwarded to the phone
 * client.
 */
package com.rensafen.o2o.ui.module.door.open;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlanor.mclient.client.ZghlMClient;
import com.fenlanor.mclient.client.ZghlPhoneClient;
import com.fenlanor.mclient.client.ZghlPhoneListener;
import com.fenlanor.mclient.client.beans.CallUpInfo;
import com.rensafen.o2o.R;
import com.rensafen.o2o.ui.base.BaseActivity;
import com.rensafen.o2o.ui.module.door.beans.EventBusBean;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.linphone.core.LinphoneCall;

/**
 * 门口机呼叫：显示呼叫方，接听（SIP 视频）、拒接/挂断（MQTT refuse），门口机挂断（20002）时关闭
 */
public class PhoneActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Pending call taken once in onCreate. Both button handlers read it, and they are only bound
     * when it is non-null.
     */
    private CallUpInfo mCallUpInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone);
        setMidTitle("门禁呼叫");
        mCallUpInfo = ZghlMClient.getInstance().getCallUpInfo();
        // With no pending call there is nothing to show, so the activity closes before any view is
        // bound.
        if (mCallUpInfo == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.call_name)).setText(mCallUpInfo.getName());
        ((TextView) findViewById(R.id.call_community)).setText(mCallUpInfo.getCommunity());
        if (!TextUtils.isEmpty(mCallUpInfo.getImgUrl())) {
            Picasso.get().load(mCallUpInfo.getImgUrl()).into((ImageView) findViewById(R.id.call_img));
        }
        findViewById(R.id.btn_answer).setOnClickListener(this);
        findViewById(R.id.btn_hang_up).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_answer) {
            // Hiding the answer button prevents a second dial from a repeated tap.
            v.setVisibility(View.GONE);
            ZghlPhoneClient.getInstance().addPhoneListener(this, mCallUpInfo.getMySip(), new ZghlPhoneListener() {
                @Override
                public void callState(LinphoneCall call, LinphoneCall.State cstate, String message) {
                    // the end of the call arrives as the door station's hangUp message
                }
            });
            // Answering places an outgoing SIP call to the station's address; it does not accept
            // an inbound one.
            ZghlPhoneClient.getInstance().newOutgoingCall(this, mCallUpInfo.getCallSip());
            ZghlPhoneClient.getInstance().startSurfaceVideo(this, R.id.video_container);
        } else {
            //拒接或挂断
            ZghlMClient.getInstance().hangUp(mCallUpInfo.getGuid());
            // Ends both the server-side call for this guid and any local SIP call, then closes the
            // screen.
            ZghlPhoneClient.getInstance().hangUp();
            finish();
        }
    }

    @Override
    public boolean hasEventBus() {
        // Returning true opts this activity into event delivery, which onEventMainThread depends
        // on.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusBean msg) {
        // Events with any other code are ignored.
        if (msg.getCode() == 20002) { //门口机挂断
            ZghlPhoneClient.getInstance().hangUp();
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the lifecycle to the phone client's matching method, as onDestroy does below.
        ZghlPhoneClient.getInstance().onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ZghlPhoneClient.getInstance().onDestroy();
    }
}
