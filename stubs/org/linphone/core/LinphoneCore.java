// Stand-in for liblinphone's LinphoneCore (native SIP engine, can't run here): the names the door SDK uses.
package org.linphone.core;

public interface LinphoneCore {
    class RegistrationState {
    }

    class RemoteProvisioningState {
    }
}
