/*
 * A horizontal LinearLayout holding one row of keys, in the order they are added.
 */
package com.symetor.keyboard.keys;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 键盘的一行
 */
public class KeyRow extends LinearLayout {

    public KeyRow(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void addKey(Key key) {
        addView(key);
    }
}
