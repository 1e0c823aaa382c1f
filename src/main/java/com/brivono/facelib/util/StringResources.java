/*
 * Keeps liveness prompt texts in the shared instance current, keyed by name.
 */
package com.brivono.facelib.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 活体检测的提示文字
 */
public class StringResources {

    public static StringResources current = new StringResources();

    private final Map<String, String> strings = new HashMap<>();

    private StringResources() {
        strings.put("note_wink", "请眨眨眼");
        strings.put("note_mouth", "请张张嘴");
        strings.put("note_shakehead", "请左右摇头");
        strings.put("note_nod", "请上下点头");
    }

    public String get(String key, Object[] args) {
        String value = strings.get(key);
        // An unknown key comes back as itself; a known one goes through String.format, which
        // ignores args when the text has no placeholders.
        return value == null ? key : String.format(value, args);
    }
}
