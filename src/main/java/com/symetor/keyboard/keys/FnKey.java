/*
 * A Key with no behaviour of its own; every constructor argument passes straight to Key.
 */
package com.symetor.keyboard.keys;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 功能键：按键码(KeyEvent)执行功能，如删除；其余功能由私有监听完成
 */
public class FnKey extends Key {

    public FnKey(Context context, String text, String value, int code, float weight, Drawable normal, Drawable pressed) {
        super(context, text, value, code, weight, normal, pressed);
    }
}
