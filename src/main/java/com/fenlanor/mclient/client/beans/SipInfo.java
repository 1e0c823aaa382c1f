/*
 * Three public strings with getters; the port is text, not a number, and each value is null until
 * set.
 */
package com.fenlanor.mclient.client.beans;

/**
 * SIP server of the login reply: address and the account's password.
 */
public class SipInfo {
    public String ip;
    public String port;
    public String password;

    public String getIp() {
        return ip;
    }

    public String getPort() {
        return port;
    }

    public String getPassword() {
        return password;
    }
}
