// Stand-in for the door vendor's SIP phone listener (org.linphone.zgphone, not served): the callbacks the SDK overrides.
package org.linphone.zgphone;

import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;

public class ZGPhoneListener {
    public boolean remove;

    public void registrationState(LinphoneCore.RegistrationState state) {
    }

    public void callState(LinphoneCore core, LinphoneCall call, LinphoneCall.State state, String message) {
    }

    public void dtmfReceived(int c) {
    }

    public void configuringStatus(LinphoneCore.RemoteProvisioningState state) {
    }

    public void onServiceReady() {
    }
}
