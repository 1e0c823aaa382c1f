/*
 * Callback for SIP phone events forwarded by ZghlPhoneClient. Only callState must be implemented;
 * the other three do nothing unless overridden.
 */
package com.fenlanor.mclient.client;

import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;

public abstract class ZghlPhoneListener {

    public void configuringStatus(LinphoneCore.RemoteProvisioningState remoteProvisioningState){}

    public void registrationState(LinphoneCore.RegistrationState state){}

    public void dtmfReceived(int c){}

    public abstract void callState(LinphoneCall call, LinphoneCall.State cstate, String message);

}
