/*
 * Runs a message loop on mHandler, which it shares with CameraManager, OcrManager and the finder
 * view. A 206 asks the camera for a frame, a 200 hands that frame to recognizeFrame, and a 207
 * reports which card edges were found. Until all four edges are found, it asks for another frame
 * after 300 ms; then it reads the saved photo and finishes with a result. Codes 203 to 205 show a
 * message and end the screen.
 */
package com.mirolio.sxsdk.ocr;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.cardocr.engine.core.camera.CameraManager;
import com.fenbelix.manager.OcrManager;
import com.lantafen.scan.ocr.sdk.model.CardInfo;
import com.mirolio.sxsdk.R;
import com.mirolio.sxsdk.utils.SxUtils;

/**
 * Bank-card scan (extra ocrflag "003"): camera frames go to the bank-card OCR engine; once it has
 * all four card edges (line index 15) the card is read. Result 200 with "bankcardinfo" (CardInfo),
 * or 201 when the photo could not be read.
 */
public class CameraBankcardActivity extends Activity implements SurfaceHolder.Callback {
    private CameraManager cameraManager;
    private OcrManager ocrManager;
    private ViewfinderView finderView;

    /**
     * This Handler runs on the main thread, so camera and engine messages are handled one at a
     * time, in the order they arrive.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    int w = cameraManager.getPreviewWidth(), h = cameraManager.getPreviewHeight();
                    // The frame is passed at preview size, together with the finder rectangle and
                    // a rectangle covering the whole preview.
                    ocrManager.recognizeFrame((byte[]) msg.obj, w, h, finderView.getFinder(), new Rect(0, 0, w, h));
                    break;
                case 203:
                    // Each of 203, 204 and 205 shows a toast and finishes without setResult, so
                    // the caller receives RESULT_CANCELED.
                    Toast.makeText(getBaseContext(), "引擎过期，请尽快更新！", Toast.LENGTH_LONG).show();
                    finish();
                    break;
                case 204:
                    Toast.makeText(getBaseContext(), "授权失败！", Toast.LENGTH_LONG).show();
                    finish();
                    break;
                case 205:
                    Toast.makeText(getBaseContext(), "引擎初始化失败！", Toast.LENGTH_LONG).show();
                    finish();
                    break;
                case 206:
                    cameraManager.requestPreviewFrame();
                    break;
                case 207:
                    // The index is a set of edge bits as ViewfinderView draws them; 15 means all
                    // four bits 1, 2, 4 and 8 are set.
                    int index = (Integer) msg.obj;
                    finderView.setLineRect(index);
                    if (index == 15) {
                        // The card is read from bankcard.jpg in the SDK photo folder, not from the
                        // last frame.
                        CardInfo info = ocrManager.recognizeImage(SxUtils.savePathTakePhoto("bankcard.jpg"));
                        Intent data = new Intent();
                        data.putExtra("bankcardinfo", info);
                        // A null or blank card number counts as unreadable and gives 201,
                        // otherwise 200; the CardInfo is attached in both cases.
                        setResult(info.getNum() == null || info.getNum().trim().isEmpty() ? 201 : 200, data);
                        finish();
                    } else {
                        // Some edges are still missing: wait 300 ms, then ask for the next frame
                        // through 206.
                        sendEmptyMessageDelayed(206, 300);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera);
        finderView = (ViewfinderView) findViewById(R.id.camera_finderView);
        findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cameraManager = new CameraManager(getBaseContext(), mHandler);
        cameraManager.openCamera();
        ocrManager = new OcrManager(mHandler, this);
        // initFinder reads the preview size, so it runs after openCamera.
        finderView.initFinder(cameraManager.getPreviewWidth(), cameraManager.getPreviewHeight(), mHandler);
        ((SurfaceView) findViewById(R.id.camera_sv)).getHolder().addCallback(this);
        // Starts the loop with a delayed 206; from then on, each 207 below 15 schedules the next
        // one.
        mHandler.sendEmptyMessageDelayed(206, 500);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The preview can start only once the surface exists, because it draws into this holder.
        cameraManager.setPreviewDisplay(holder);
        cameraManager.startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending messages are dropped first, so a delayed 206 cannot ask a closed camera for a
        // frame.
        mHandler.removeCallbacksAndMessages(null);
        cameraManager.closeCamera();
        ocrManager.release();
    }
}
