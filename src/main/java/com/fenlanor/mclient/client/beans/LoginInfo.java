/*
 * Public fields with matching getters and no logic; each field is null until set.
 */
package com.fenlanor.mclient.client.beans;

/**
 * Reply of the door cloud's login: the user, its token, the MQTT server and the SIP account.
 */
public class LoginInfo {
    public UserInfo user;
    public String token;
    public Mqtt mqtt;
    public SipInfo sip;

    public UserInfo getUser() {
        return user;
    }

    public String getToken() {
        return token;
    }

    public Mqtt getMqtt() {
        return mqtt;
    }

    public SipInfo getSip() {
        return sip;
    }

    /**
     * MQTT broker address and account.
     */
    public static class Mqtt {
        public String ip;
        /**
         * The port is kept as text, like SipInfo's, so callers convert it to a number where one is
         * needed.
         */
        public String port;
        public String username;
        public String password;

        public String getIp() {
            return ip;
        }

        public String getPort() {
            return port;
        }

        public String getUsername() {
            return username;
        }

        public String getPassword() {
            return password;
        }
    }
}
