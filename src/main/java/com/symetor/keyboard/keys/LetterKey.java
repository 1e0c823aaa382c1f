/*
 * A Key that KeyBoardView.onKey writes into the input field as its value. The shorter constructor
 * passes null for both the normal and the pressed drawable.
 */
package com.symetor.keyboard.keys;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 字符键：点击时输入它的值
 */
public class LetterKey extends Key {

    public LetterKey(Context context, String text, String value, int code, float weight) {
        this(context, text, value, code, weight, null, null);
    }

    public LetterKey(Context context, String text, String value, int code, float weight, Drawable normal, Drawable pressed) {
        super(context, text, value, code, weight, normal, pressed);
    }
}
