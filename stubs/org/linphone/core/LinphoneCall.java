// Stand-in for liblinphone's LinphoneCall (native SIP engine, can't run here): the names the door SDK uses.
package org.linphone.core;

public interface LinphoneCall {
    class State {
    }
}
