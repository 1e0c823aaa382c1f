/*
 * Encodes text as a QR bitmap with ZXing, draws an optional logo over the centre and writes the
 * result to a JPEG file; any failure gives false.
 */
package com.mirolio.sxsdk.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.FileOutputStream;

public class QRCodeUtil {
    /** Draws content as a QR code (logo in its middle when given) and writes it to filePath as JPEG. */
    public static boolean createQRImage(String content, int width, int height, Bitmap logo, String filePath) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Dark modules become opaque black and all other pixels opaque white.
                    bitmap.setPixel(x, y, matrix.get(x, y) ? 0xff000000 : 0xffffffff);
                }
            }
            if (logo != null) {
                // The logo is centred without scaling; for example, an 80-pixel logo on a
                // 400-pixel code is drawn at 160, and a large logo can cover the code.
                new Canvas(bitmap).drawBitmap(logo, (width - logo.getWidth()) / 2f, (height - logo.getHeight()) / 2f, null);
            }
            FileOutputStream out = new FileOutputStream(filePath);
            // Quality 100; the method returns what compress reports.
            boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            return ok;
        } catch (Exception e) {
            Logs.i("my", e.toString());
            return false;
        }
    }
}
