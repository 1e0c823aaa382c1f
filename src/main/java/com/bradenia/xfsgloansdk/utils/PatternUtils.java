package com.bradenia.xfsgloansdk.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 正则表达式工具类
 */

public class PatternUtils {

    /**
     * 字符串匹配正则Pattern
     *
     * @param pattern
     *            pattern 正则表达式
     * @param str
     *            要匹配的字符串
     * @return
     */
    public static boolean matches(String pattern, String str) {
        // Null or empty input never matches, even for a pattern that accepts empty.
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // The whole string must match, not just a substring.
        return Pattern.matches(pattern, str);
    }
}
