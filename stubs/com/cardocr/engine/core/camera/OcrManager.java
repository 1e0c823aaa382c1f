// Stand-in for the ID-card OCR engine (vendor library with a licence): it has no licence, so it refuses each frame (what 204).
package com.cardocr.engine.core.camera;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;

import com.fenbelix.engine.card.data.IdCardInfo;

public class OcrManager {
    private final Handler handler;

    public OcrManager(Handler handler, Context context) {
        this.handler = handler;
    }

    public void recognize(byte[] yuv, int width, int height, Rect rect) {
        handler.sendEmptyMessage(204);
    }

    /** The last recognised card; none without a licence. */
    public IdCardInfo getResult(String imagePath, String headPath) {
        return null;
    }
}
