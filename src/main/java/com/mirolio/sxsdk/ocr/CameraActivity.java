/*
 * Runs a full-screen camera scan of one side of an ID card and returns the recognized fields to
 * the calling screen. onCreate opens the camera on a worker thread and waits for it. setParameters
 * then sizes the SurfaceView to fit the display and passes that size to the viewfinder. When the
 * surface is ready, surfaceChanged starts the preview, and a chain of delayed messages on mHandler
 * drives focusing, frame capture and recognition. CameraManager and OcrManager report back through
 * the same handler, which checks the JSON for the side chosen by the "ocrflag" extra and either
 * finishes with the result or shows a retry dialog.
 */
package com.mirolio.sxsdk.ocr;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cardocr.engine.core.camera.CameraManager;
import com.cardocr.engine.core.camera.OcrManager;
import com.fenbelix.engine.card.data.IdCardInfo;
import com.mirolio.sxsdk.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class CameraActivity extends Activity implements
        SurfaceHolder.Callback {
    private SurfaceView sv_preview;
    private CameraManager cameraManager;
    private final String TAG = "cc_smart";
    private SurfaceHolder surfaceHolder;
    private ViewfinderView finderView;
    private OcrManager ocrManager;
    private Button btnCancel;
    private Button btnFlash;
    /**
     * Starts true, so only the first 206 message triggers the initial focus and starts the
     * repeating 202 loop. Every later 206 only requests a preview frame; nothing shown sets it
     * back to true.
     */
    private boolean autoFoucs = true;
    /**
     * Set by the opener thread or by a failed join, and checked once in onCreate after the join.
     */
    private boolean cameraError = false;
    private String ocrflag;
    private TextView scanTips;
    /**
     * Allows only one back-side "name present" retry dialog at a time. It is cleared when that
     * dialog is shown and set back by the dialog's confirm button.
     */
    private boolean aletFlag = true;
    private Rect rect;
    /**
     * Used once: onCreate starts it and joins it at once, so the UI thread still waits for
     * openCamera to finish. The reference is then nulled.
     */
    private Thread mCameraOpenThread = new Thread(new Runnable() {
        @Override
        public void run() {
            try {
                cameraManager.openCamera();
            } catch (Exception e) {
                e.printStackTrace();
                cameraError = true;
            }
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera);
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        // "001" selects the portrait-side checks, tip text and image path; any other value selects
        // the emblem side. initView dereferences it, so the extra must be present.
        ocrflag = getIntent().getStringExtra("ocrflag");
        initView();
        // Must be created before the opener thread starts, because run() reads this field.
        cameraManager = new CameraManager(getBaseContext(), mHandler);
        mCameraOpenThread.start();
        try {
            mCameraOpenThread.join();
            mCameraOpenThread = null;
        } catch (Exception e) {
            e.printStackTrace();
            cameraError = true;
        }
        // finish() only schedules closing, so setParameters below still runs. It has its own
        // zero-size check.
        if (cameraError) {
            Toast.makeText(getBaseContext(), "照相机未启动！", Toast.LENGTH_SHORT).show();
            finish();
        }
        setParameters();
    }

    @SuppressWarnings("deprecation")
    private void setParameters() {
        cameraManager.setFlashMode("off");
        cameraManager.applyParameters();
        int w = cameraManager.getPreviewWidth();
        int h = cameraManager.getPreviewHeight();

        // A zero preview dimension is treated the same as a camera that failed to open.
        if (w == 0 || h == 0) {
            Toast.makeText(getBaseContext(), "照相机未启动！", Toast.LENGTH_SHORT)
                    .show();
            finish();
            return;
        }
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int dw = display.getWidth();
        int dh = display.getHeight();

        // On this one device model the reported display height is replaced with 800.
        if (Build.MANUFACTURER.equals("Lenovo")
                && Build.MODEL.equals("IdeaTabS2110AH")) {
            dh = 800;
        }

        int lw = w;
        int lh = h;
        float multiple = 100;
        // Enlarge example with preview 640x480 and display 1280x720: at 149 percent the size is
        // 953x715, which fits, so it is stored. At 150 percent it is 960x720, and 720 is not below
        // 720, so the loop ends with 953x715.
        if (dw > w && dh > h) {
            // Enlarge the preview step by step while it still fits the display
            int tw = w;
            int th = h;
            while (dw > tw && dh > th) {
                multiple += 1;
                tw = (int) (w * multiple / 100.0);
                th = (int) (h * multiple / 100.0);
                if (dw > tw && dh > th) {
                    lw = tw;
                    lh = th;
                }
            }
        } else {
            // Shrink the preview step by step until it fits the display
            while (lw > dw || lh > dh) {
                multiple -= 1;
                Log.d(TAG, "---xx----->" + multiple / 100.0);
                lw = (int) (w * multiple / 100.0);
                lh = (int) (h * multiple / 100.0);
            }
        }

        ViewGroup.LayoutParams layoutParams = sv_preview.getLayoutParams();
        layoutParams.width = lw;
        layoutParams.height = lh;
        SurfaceHolder svHolder = sv_preview.getHolder();
        // The surface buffer size and the view's layout size are both set to lw x lh, so the
        // preview is not stretched.
        svHolder.setFixedSize(lw, lh);
        sv_preview.setLayoutParams(layoutParams);
        surfaceHolder = sv_preview.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // The viewfinder is laid out on the same lw x lh area. Its finder rectangle is later
        // passed to computeScanRect in the 200 case.
        finderView.initFinder(lw, lh, mHandler);
    }

    /**
     * Must run after setContentView and before setParameters, which uses sv_preview and
     * finderView.
     */
    private void initView() {
        sv_preview = (SurfaceView) findViewById(R.id.camera_sv);
        finderView = (ViewfinderView) findViewById(R.id.camera_finderView);
        btnCancel = (Button) findViewById(R.id.bt_cancel);
        btnFlash = (Button) findViewById(R.id.bt_flash);
        btnFlash.setOnClickListener(listener);
        btnCancel.setOnClickListener(listener);
        scanTips = (TextView) findViewById(R.id.ocr_scan_tips);
        if (ocrflag.equals("001")) {
            scanTips.setText("扫描身份证人像面，请对齐边缘");
        } else {
            scanTips.setText("扫描身份证国徽面，请对齐边缘");
        }

    }

    /**
     * Changed only when CameraManager reports that the flash toggle succeeded.
     */
    private boolean isFlashOn = false;
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Cancel posts two string events and finishes without setting a result.
            if (id == R.id.bt_cancel) {
                EventBus.getDefault().post("NewRealauthShowPhotoActivity");
                EventBus.getDefault().post("NewRealauthShowPhotoTwoActivity");
                finish();
            } else if (id == R.id.bt_flash) {
                if (isFlashOn) {
                    if (cameraManager.turnFlashOff()) {
                        btnFlash.setBackgroundDrawable(getResources().getDrawable(
                                R.mipmap.flash_on_s));
                        isFlashOn = false;
                    }
                } else {
                    if (cameraManager.turnFlashOn()) {
                        btnFlash.setBackgroundDrawable(getResources().getDrawable(
                                R.mipmap.flash_on_s));
                        isFlashOn = true;
                    }
                }

            }

        }

    };
    /**
     * 触发处理事件，在此将识别结果返回调用页面展示
     */
    private Handler mHandler = new Handler() {
        // Message codes: 200 brings a captured frame in obj, 201 means recognition succeeded, 202
        // repeats focusing, 203 to 205 report engine or licence errors and finish, 206 focuses or
        // requests a frame, and 207 moves the scan line. Any other code restarts the preview and
        // schedules a 206 after 500 ms.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                default:
                    cameraManager.startPreview(); // 不断发送解码消息， 不断拍摄新的画面
                    mHandler.sendEmptyMessageDelayed(
                            206, 500);
                    Toast.makeText(getBaseContext(), "<>" + msg.what, Toast.LENGTH_SHORT).show();
                    break;
                case 201:// 识别成功

                    // Pending capture and frame requests are dropped, so no new frame is processed
                    // while the result is checked or the retry dialog is shown.
                    mHandler.removeMessages(200);
                    mHandler.removeMessages(206);

                    // The image path depends on the scanned side. getResult also receives a fixed
                    // path for the portrait image.
                    String testPath = ocrflag.equals("001") ? "/sdcard/ocrphoto1.jpg" : "/sdcard/ocrphoto2.jpg";

                    IdCardInfo result =
                            ocrManager.getResult(testPath, "/sdcard/aidheadtest.jpg");

                    // Decoded with the platform default charset.
                    String data = new String(result.getJsonBytes());

                    // On a failed check the method returns without finishing. The capture loop
                    // stays stopped until the dialog's confirm button posts a new 206.
                    if (ocrflag.equals("001")) {
                        if (parseData001(data)) {
                            ToastshowDialogView22(CameraActivity.this, "温馨提示", "检测失败，请重新检测！", "111");
                            return;
                        }
                    } else {
                        if (parseData002(data)) {
                            ToastshowDialogView22(CameraActivity.this, "温馨提示", "检测失败，请重新检测！", "111");
                            return;
                        }
                    }


                    try {
                        JSONObject jsonObject = new JSONObject(data);

                        JSONObject nameJsonObject = jsonObject.getJSONObject("Name");
                        String name = nameJsonObject.getString("value");
                        // The portrait side must have a name.
                        if (ocrflag.equals("001") && TextUtils.isEmpty(name)) {
                            ToastshowDialogView22(CameraActivity.this, "温馨提示", "检测失败，请重新检测！", "111");
                            return;
                        }
                        // A name on the emblem side means the portrait side was scanned. The scan
                        // is rejected, but the dialog appears only if aletFlag allows it.
                        if (ocrflag.equals("002") && !TextUtils.isEmpty(name)) {
                            if (aletFlag) {
                                aletFlag = false;
                                ToastshowDialogView22(CameraActivity.this, "温馨提示", "检测失败，请重新检测！", "111");
                            }

                            return;
                        }
                        Intent intent = new Intent();
                        intent.putExtra("idcardinfo", result);
                        // The scan result is returned with result code 200 under the "idcardinfo"
                        // extra.
                        setResult(200, intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    finish();
                    break;

                case 200:// 拍照成功
                    // The OcrManager and the scan rectangle are created on the first captured
                    // frame and reused for every later frame.
                    if (ocrManager == null) {
                        ocrManager = new OcrManager(mHandler, CameraActivity.this);
                        rect = cameraManager.computeScanRect(finderView
                                .getFinder());// 将扫描的识别矩形框传递进去
                    }

                    byte[] call = (byte[]) msg.obj;

                    // A non-empty frame is recognized and the next cycle is requested after 100
                    // ms. An empty frame resets the scan line, shows a toast and retries after 500
                    // ms.
                    if (call != null && call.length > 0) {
                        ocrManager.recognize(call, cameraManager.getPreviewWidth(),
                                cameraManager.getPreviewHeight(), rect);
                        mHandler.sendEmptyMessageDelayed(
                                206, 100);
                    } else {
                        finderView.setLineRect(0);
                        Toast.makeText(getBaseContext(), "相机出现问题，请重启手机！", Toast.LENGTH_SHORT)
                                .show();
                        mHandler.sendEmptyMessageDelayed(
                                206, 500);
                    }
                    // 执行自动聚焦

                    break;
                case 205:
                    Toast.makeText(getBaseContext(), "引擎初始化失败！", Toast.LENGTH_LONG)
                            .show();
                    finish();
                    break;
                case 204:
                    Toast.makeText(getBaseContext(), "授权失败！", Toast.LENGTH_LONG).show();
                    finish();
                    break;
                // Trace: the first 206 focuses and schedules another 206 after 500 ms and a 202
                // after 1500 ms. Later 206s call requestPreviewFrame, and a captured frame comes
                // back as 200, which schedules the next 206.
                case 206:// 自动聚焦
                    if (autoFoucs) {
                        cameraManager.autoFocus();
                        autoFoucs = false;
                        mHandler.sendEmptyMessageDelayed(206,
                                500);
                        mHandler.sendEmptyMessageDelayed(
                                202, 1500);
                    } else {
                        cameraManager.requestPreviewFrame();
                    }
                    break;
                // Reschedules itself every 2000 ms, so periodic focusing runs beside the frame
                // loop until onDestroy removes it.
                case 202:// 拍照
                    cameraManager.autoFocus();
                    mHandler.sendEmptyMessageDelayed(
                            202, 2000);
                    break;
                case 203:
                    Toast.makeText(getBaseContext(), "引擎过期，请尽快更新！", Toast.LENGTH_LONG)
                            .show();
                    finish();
                    break;
                case 207:
                    // obj must be an Integer, or the cast throws.
                    int index = (Integer) msg.obj;
                    finderView.setLineRect(index);
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back acts like the cancel button. The method returns true for every key, so all key
        // events are consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post("NewRealauthShowPhotoActivity");
            EventBus.getDefault().post("NewRealauthShowPhotoTwoActivity");
            finish();
        }
        return true;
    }


    // 人像面：任一字段为空时返回 true
    private boolean parseData001(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);

            JSONObject nameJsonObject = jsonObject.getJSONObject("Name");
            String dName = nameJsonObject.getString("value");

            JSONObject sexJsonObject = jsonObject.getJSONObject("Sex");
            String dSex = sexJsonObject.getString("value");

            JSONObject nationJsonObject = jsonObject.getJSONObject("Folk");
            String dNation = nationJsonObject.getString("value");

            JSONObject didJsonObject = jsonObject.getJSONObject("Birt");
            String dDID = didJsonObject.getString("value");

            JSONObject dBirthJsonObject = jsonObject.getJSONObject("Addr");
            String dDBirth = dBirthJsonObject.getString("value");

            JSONObject dAddrJsonObject = jsonObject.getJSONObject("Num");
            String dDAddr = dAddrJsonObject.getString("value");

            return TextUtils.isEmpty(dName)
                    || TextUtils.isEmpty(dSex)
                    || TextUtils.isEmpty(dNation)
                    || TextUtils.isEmpty(dDID)
                    || TextUtils.isEmpty(dDBirth)
                    || TextUtils.isEmpty(dDAddr);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    // 国徽面：签发机关或有效期限为空时返回 true
    private boolean parseData002(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);

            JSONObject dPlaceJsonObject = jsonObject.getJSONObject("Issue");
            String dDPlace = dPlaceJsonObject.getString("value");

            JSONObject dValidityJsonObject = jsonObject.getJSONObject("Valid");
            String dDValidity = dValidityJsonObject.getString("value");

            return TextUtils.isEmpty(dDPlace)
                    || TextUtils.isEmpty(dDValidity);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Reopens the camera if it is closed, for example after surfaceDestroyed, and runs
        // setParameters again to resize the preview.
        if (!cameraManager.isCameraOpened()) {
            cameraManager.openCamera();
            setParameters();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        // A holder without a surface is ignored, so the preview never starts without a display
        // target.
        if (holder.getSurface() == null) {
            return;
        }
        surfaceHolder = holder;
        // The display must be attached before startPreview. The 206 sent 500 ms later starts the
        // focus and capture loop.
        cameraManager.setPreviewDisplay(surfaceHolder);
        cameraManager.startPreview();
        mHandler.sendEmptyMessageDelayed(206, 500);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is released whenever the surface goes away. surfaceCreated reopens it.
        cameraManager.closeCamera();
        surfaceHolder = null;
    }

    private void finishAll() {
        if (cameraManager != null) {
            cameraManager.closeCamera();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 关闭摄像头
        mHandler.removeMessages(200);
        mHandler.removeMessages(206);
        mHandler.removeMessages(202);
        finishAll();
        EventBus.getDefault().unregister(this);
    }


    /**
     * 错误信息弹窗
     *
     * @param activity
     * @param title
     * @param message
     */
    public void ToastshowDialogView22(Activity activity, String title,
                                      String message, String back_flage) {
        // The dialog cannot be dismissed by back or by an outside touch; only its own buttons
        // close it. It is shown first, then its window content is replaced with the custom layout.
        final Dialog ad = new AlertDialog.Builder(activity).create();
        ad.setCancelable(false); // 不能取消
        ad.setCanceledOnTouchOutside(false);
        if (!ad.isShowing() && ad != null) {
            ad.show();
        }
        Window window = ad.getWindow();
        window.setContentView(R.layout.fragment_my_mybankcard_addbankcard_dialog);
        LinearLayout ll_cancel = (LinearLayout) window
                .findViewById(R.id.addbankcard_dialog_cancel);
        TextView dialog_message = (TextView) window
                .findViewById(R.id.addbankcard_dialog_content);
        TextView dialog_title = (TextView) window.findViewById(R.id.dialog_title_tv);
        View add_bank_dialog_view = window.findViewById(R.id.add_bank_dialog_view);
        add_bank_dialog_view.setVisibility(View.GONE);
        add_bank_dialog_view.setPadding(0, 2, 0, 2);
        TextView clodi_btn = (TextView) window
                .findViewById(R.id.pay_dialog_error_btn);
        clodi_btn.setText("确定");
        dialog_title.setText(title);
        ImageView addbank_close = (ImageView) window
                .findViewById(R.id.dialog_close_iv);
        // The close icon only dismisses the dialog. It does not reset aletFlag or restart the
        // capture loop.
        addbank_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ad.dismiss();

            }
        });
        dialog_message.setText(message);
        // 设置button确定的点击事件
        ll_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirm re-enables the emblem-side dialog and restarts scanning with a 206 after
                // 500 ms.
                aletFlag = true;
                mHandler.sendEmptyMessageDelayed(
                        206, 500);
                ad.dismiss();
            }
        });
    }


}
