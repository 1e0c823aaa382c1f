/*
 * Blank checks that also count the literal text null, in any letter case, as empty, plus an
 * all-equal check built on them.
 */
package com.rensafen.o2o.common.util;

public class StringUtils {
    public static boolean isEmpty(String str) {
        if (str == null || "".equalsIgnoreCase(str.trim())
                || "null".equalsIgnoreCase(str.trim())) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否所有字符串都非空且相等
     * @param strings 待判断字符串
     * @return 是否所有字符串都非空且相等
     */
    public static boolean allNonEmptyAndEqual(String... strings) {
        String lastString = null;
        for (String str : strings) {
            if (isEmpty(str)) return false;
            // The comparison ignores case, so "Ab" and "aB" count as equal. An empty argument list
            // returns true.
            if (lastString != null && !str.equalsIgnoreCase(lastString )) return false;
            lastString = str;
        }
        return true;
    }
}
