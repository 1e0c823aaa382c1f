// Stand-in for the door vendor's SIP phone manager (org.linphone.zgphone over liblinphone, not served): no SIP; the service is ready at once and the account is kept.
package org.linphone.zgphone;

import android.app.Activity;

public class ZGPhoneManager2 {
    private static ZGPhoneManager2 instance;
    private ZGPhoneListener listener;
    public String user, password, server;
    public boolean speaker;

    public static synchronized ZGPhoneManager2 getInstance() {
        if (instance == null) instance = new ZGPhoneManager2();
        return instance;
    }

    public void startPhoneService(Activity activity, ZGPhoneListener listener) {
        this.listener = listener;
        listener.onServiceReady();
    }

    public void setUserInfo(String user, String password, String server, boolean register) {
        this.user = user;
        this.password = password;
        this.server = server;
    }

    public void onResume() {
    }

    public void onDestroy() {
        listener = null;
    }

    public void hangUp() {
    }

    public void toggleSpeaker(boolean on) {
        speaker = on;
    }

    public void setSpeakerEnabled(boolean on) {
        speaker = on;
    }

    public void initSpeakerEnabled() {
    }
}
