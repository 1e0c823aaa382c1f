// Stand-in for the door vendor's LinphoneManager (org.linphone.zgphone over liblinphone, not served): no SIP calls are placed.
package org.linphone.zgphone.utils;

import org.linphone.zgphone.ui.AddressText;

public class LinphoneManager {
    private static LinphoneManager instance;

    public static synchronized LinphoneManager getInstance() {
        if (instance == null) instance = new LinphoneManager();
        return instance;
    }

    public void newOutgoingCall(AddressText address) {
    }

    public void changeStatusToOnThePhone() {
    }

    public void routeAudioToSpeaker() {
    }
}
