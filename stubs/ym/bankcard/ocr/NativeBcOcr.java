// Stand-in for the bank-card OCR engine's JNI class (vendor native library): without a licence it refuses (200); it finds no card.
package ym.bankcard.ocr;

import android.os.Handler;

public class NativeBcOcr {
    public NativeBcOcr(Handler handler) {
    }

    /** 200: licence refused (the licence buffer is empty); else 0: no card line found. */
    public int RecYuvImg(byte[] yuv, int width, int height, int[] crop, int[] track, byte[] license) {
        for (byte b : license) {
            if (b != 0) return 0;
        }
        return 200;
    }

    public void closeOCR(long[] handle) {
    }

    public void SaveImageJpg(long image, byte[] fileName) {
    }

    public void GetCardNum(byte[] num, int len) {
    }

    public long GetTrnImageThread() {
        return 0;
    }

    public int GetCardNumRectThread(int[] rect) {
        return -1;
    }

    public int GetCharInfoThread(int[] info, int len) {
        return -1;
    }

    public int GetCardBinInfo(long card, byte[] info, int len) {
        return -1;
    }
}
