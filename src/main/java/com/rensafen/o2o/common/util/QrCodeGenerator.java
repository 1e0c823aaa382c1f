/*
 * Builds a square black-and-white QR code bitmap from text with ZXing's QRCodeWriter, shared
 * through a lazily created instance. The bit matrix is encoded at the requested size and copied
 * pixel by pixel into an ARGB_8888 bitmap.
 */
package com.rensafen.o2o.common.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QrCodeGenerator {

    /**
     * Created on the first getInstance call. The generator keeps no other state.
     */
    private static QrCodeGenerator instance = null;

    private QrCodeGenerator() {
    }

    public static QrCodeGenerator getInstance() {
        if (instance == null) {
            instance = new QrCodeGenerator();
        }
        return instance;
    }


    /**
     * 生成二维码
     */
    public Bitmap createQrBitmap(String contents, int width) {
        // Empty contents, or an encoding failure, return null, so callers must handle a missing
        // bitmap. Null contents throw here.
        if (!contents.isEmpty()) {
            Bitmap bitmap = null;
            int QR_WIDTH = width, QR_HEIGHT = width;
            try {
                Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
                // The UTF-8 hint lets non-ASCII text such as Chinese be encoded.
                hst.put(EncodeHintType.CHARACTER_SET, "UTF-8");
                // 生成二维矩阵,编码时指定大小,不要生产了图片以后再进行缩放,这样会模糊导致识别失败
                BitMatrix matrix = new QRCodeWriter()
                        .encode(contents, BarcodeFormat.QR_CODE, width, width, hst);
                // 二维矩阵转为一维像素数组,也就是一直横着排了
                int[] pixels = new int[QR_WIDTH * QR_HEIGHT];

                for (int y = 0; y < QR_HEIGHT; y++) {
                    for (int x = 0; x < QR_WIDTH; x++) {
                        if (matrix.get(x, y)) {
                            // Pixels are stored row by row, so pixel (x, y) lands at y * width +
                            // x. For example, with width 200, (3, 2) maps to 403. Set modules
                            // become opaque black and all others opaque white.
                            pixels[y * QR_WIDTH + x] = 0xff000000;
                        } else {
                            pixels[y * QR_WIDTH + x] = 0xffffffff;
                        }

                    }
                }

                bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
                bitmap.setPixels(pixels, 0, width, 0, 0, width, width);
                return bitmap;
            } catch (WriterException e) {
                e.printStackTrace();
            }
            return null;
        } else {
            return null;
        }
    }
}
