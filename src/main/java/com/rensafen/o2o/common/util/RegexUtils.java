/*
 * Tests a whole string against a regex. Null or empty input counts as a non-match without the
 * pattern being compiled.
 */
package com.rensafen.o2o.common.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class RegexUtils {
    public static boolean matches(String regex, String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }

        return Pattern.matches(regex, str);
    }
}
