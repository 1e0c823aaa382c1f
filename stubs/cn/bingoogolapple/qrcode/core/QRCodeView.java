// Stand-in for BGAQRCode-Android (cn.bingoogolapple.qrcode.core): the camera scan view; the camera is a device, so no frames are decoded.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout {
    protected Camera mCamera;
    protected Delegate mDelegate;
    protected boolean mSpotting;
    protected boolean mScanRectShown;

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void startCamera() {
        if (mCamera != null) {
            return;
        }
        try {
            mCamera = Camera.open();
        } catch (Exception e) {
            mCamera = null;
        }
        if (mCamera == null && mDelegate != null) {
            mDelegate.onScanQRCodeOpenCameraError();
        }
    }

    public void stopCamera() {
        stopSpot();
        mScanRectShown = false;
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
    }

    public void showScanRect() {
        mScanRectShown = true;
    }

    public void startSpot() {
        // Only sets a flag here, so onScanQRCodeSuccess is never called, unlike BGAQRCode-Android,
        // which decodes camera preview frames and reports each code found.
        mSpotting = mCamera != null;
    }

    public void stopSpot() {
        mSpotting = false;
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }
}
