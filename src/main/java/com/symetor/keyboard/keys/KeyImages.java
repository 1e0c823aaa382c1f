/*
 * Loads a Drawable from a resource stored beside this class, looked up by name. A missing resource
 * gives null, and an opened stream is always closed, with errors on close ignored.
 */
package com.symetor.keyboard.keys;

import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * 键盘图片，随本包一起打包，按文件名读取
 */
public class KeyImages {

    public static Drawable loadImage(String name) {
        InputStream is = KeyImages.class.getResourceAsStream(name);
        if (is == null) {
            return null;
        }
        try {
            return Drawable.createFromStream(is, name);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }
}
