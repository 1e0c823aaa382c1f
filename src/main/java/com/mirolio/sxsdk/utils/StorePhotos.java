/*
 * All the work happens in the constructor, which writes a quality-90 JPEG. Any error is logged and
 * swallowed, so the caller cannot tell whether the file was written.
 */
package com.mirolio.sxsdk.utils;

import android.graphics.Bitmap;

import java.io.FileOutputStream;

/** Writes a bitmap to a file as JPEG. */
public class StorePhotos {
    public StorePhotos(Bitmap bitmap, String path) {
        try {
            FileOutputStream out = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (Exception e) {
            Logs.i("my", e.toString());
        }
    }
}
