// Stand-in for the ID-card OCR engine's camera manager (vendor library; no camera here): blank preview frames to the Handler (what 200).
package com.cardocr.engine.core.camera;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.SurfaceHolder;

public class CameraManager {
    private static final int WIDTH = 1280, HEIGHT = 720;
    private final Handler handler;
    private boolean opened;

    public CameraManager(Context context, Handler handler) {
        this.handler = handler;
    }

    public void openCamera() {
        opened = true;
    }

    public boolean isCameraOpened() {
        return opened;
    }

    public void closeCamera() {
        opened = false;
    }

    public void setFlashMode(String mode) {
    }

    public void applyParameters() {
    }

    public int getPreviewWidth() {
        return opened ? WIDTH : 0;
    }

    public int getPreviewHeight() {
        return opened ? HEIGHT : 0;
    }

    public boolean turnFlashOn() {
        return opened;
    }

    public boolean turnFlashOff() {
        return opened;
    }

    public void setPreviewDisplay(SurfaceHolder holder) {
    }

    public void startPreview() {
    }

    public void autoFocus() {
    }

    public void requestPreviewFrame() {
        if (opened) handler.obtainMessage(200, new byte[WIDTH * HEIGHT * 3 / 2]).sendToTarget();
    }

    /** The finder rectangle in preview coordinates. */
    public Rect computeScanRect(Rect finder) {
        return new Rect(finder);
    }
}
