/*
 * getPhoneCode takes no value from its input and always throws UnsupportedOperationException.
 */
package com.fenlanor.mclient.util;

/**
 * The door password's code for a phone number. The rule is the door vendor's and is not in the SDK, so none is given.
 */
public class PhoneUtils {

    public static String getPhoneCode(String phone) {
        throw new UnsupportedOperationException("the door vendor's phone code rule is not in the SDK");
    }
}
