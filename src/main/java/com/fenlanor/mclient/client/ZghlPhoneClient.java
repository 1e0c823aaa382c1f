/*
 * Wraps the Linphone-based phone layer for the app: placing calls, hanging up, speaker control and
 * showing the call video. addPhoneListener starts the phone service with a ZGPhoneListener that
 * forwards events to the app's ZghlPhoneListener. Once the service is ready, that listener
 * registers the SIP account using ZghlMClient's SipInfo. onDestroy tears this down and drops the
 * stored call-up info.
 */
package com.fenlanor.mclient.client;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

import com.fenlanor.mclient.client.beans.SipInfo;
import com.fenlanor.mclient.util.SpUtils;

import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.linphone.zgphone.CallVideoFragment;
import org.linphone.zgphone.ZGPhoneListener;
import org.linphone.zgphone.ZGPhoneManager2;
import org.linphone.zgphone.ui.AddressText;
import org.linphone.zgphone.utils.LinphoneManager;

public class ZghlPhoneClient {

    /**
     * Held only so that onDestroy can flag and release the listener that addPhoneListener created.
     */
    private ZGPhoneListener phoneListener;

    private static ZghlPhoneClient instance;
    public static final synchronized ZghlPhoneClient getInstance() {
        if (instance == null)
            instance = new ZghlPhoneClient();
        return instance;
    }

    public void newOutgoingCall(Context context, String callNb){
        // LinphoneManager dials from an AddressText view, so the number is placed in one built on
        // the given context.
        AddressText address = new AddressText(context);
        address.setText(callNb);
        LinphoneManager.getInstance().newOutgoingCall(address);
    }

    public void onResume(){
        ZGPhoneManager2.getInstance().onResume();
    }

    public void onDestroy() {
        ZGPhoneManager2.getInstance().onDestroy();
        if (phoneListener != null) {
            // Flags the listener with remove before dropping the reference.
            phoneListener.remove = true;
            phoneListener = null;
        }

        // Clears the call-up info stored under this key when the phone client is destroyed.
        SpUtils.remove("mqtt_call_up_info");
    }

    public void hangUp() {
        ZGPhoneManager2.getInstance().hangUp();
    }

    public void toggleSpeaker(boolean type) {
        ZGPhoneManager2.getInstance().toggleSpeaker(type);
    }

    public void startSurfaceVideo(Activity activity, int containerId){
        // Without the container view, nothing is added and audio routing is left unchanged.
        // initSpeakerEnabled below still runs either way.
        if(activity.findViewById(containerId) != null) {
            LinphoneManager.getInstance().changeStatusToOnThePhone();
            LinphoneManager.getInstance().routeAudioToSpeaker();
            ZGPhoneManager2.getInstance().setSpeakerEnabled(true);
            Fragment call3Fragment = new CallVideoFragment();
            call3Fragment.setArguments(activity.getIntent().getExtras());
            // commitAllowingStateLoss lets the fragment be added even after the activity has saved
            // its state.
            activity.getFragmentManager().beginTransaction().add(containerId, call3Fragment).commitAllowingStateLoss();
        }
        ZGPhoneManager2.getInstance().initSpeakerEnabled();
    }

    public void addPhoneListener(final Activity activity, final String mySip, final ZghlPhoneListener listener){
        // The listener is assigned to the field inside the call, so onDestroy can reach it. The
        // listener argument must not be null, since every callback uses it unchecked.
        ZGPhoneManager2.getInstance().startPhoneService(activity,
          phoneListener = new ZGPhoneListener() {

            @Override
            public void registrationState(LinphoneCore.RegistrationState registrationState) {
                super.registrationState(registrationState);
                listener.registrationState(registrationState);
            }

            @Override
            public void callState(LinphoneCore core, LinphoneCall lCall, LinphoneCall.State callState, String s) {
                super.callState(core, lCall, callState, s);
                // The LinphoneCore argument is dropped; the app listener gets only the call, its
                // state and the text.
                listener.callState(lCall, callState, s);
            }

            @Override
            public void dtmfReceived(int i) {
                super.dtmfReceived(i);
                listener.dtmfReceived(i);
            }

            @Override
            public void configuringStatus(LinphoneCore.RemoteProvisioningState remoteProvisioningState) {
                super.configuringStatus(remoteProvisioningState);
                listener.configuringStatus(remoteProvisioningState);
            }

            @Override
            public void onServiceReady() {
                SipInfo mInfo = ZghlMClient.getInstance().getSipInfo();
                String psw = mInfo.getPassword();
                String ip = mInfo.getIp();
                String port = mInfo.getPort();
                ZGPhoneManager2.getInstance()
                        .setUserInfo(mySip, psw, ip + ":" + port, true);
            }
        });
    }

}
