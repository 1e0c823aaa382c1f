/*
 * Names the connection channels. toString returns the lower-case value given to each constant
 * rather than its name, while valueOf still expects the constant name.
 */
package com.symetor.sdk.core;

public enum ConnectionType {
    CONNECTION_CCBBANK("ccb_bank"),
    CONNECTION_CCBNETBANK("ccb_netbank"),
    CONNECTION_CCBSNS("ccb_sns"),
    CONNECTION_CCBWEBSITE("ccb_website"),
    CONNECTION_CCBSNS_NORMAL_FILE_UPLOAD("ccb_sns_normal_file_upload");

    private String mValue;

    ConnectionType(String value) {
        mValue = value;
    }

    @Override
    public String toString() {
        return mValue;
    }
}
