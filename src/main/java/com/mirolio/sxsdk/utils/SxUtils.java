/*
 * Static helpers for the plugin screens. GoSxPlugin copies the host's order into SXAppClient and
 * opens the binding screen. The dialog helpers build modal dialogs on a given activity, and the
 * progress pair keeps at most one spinner per activity. The rest are validators, date and money
 * helpers, photo file helpers and the secure keyboard setup; all photo files go into one folder on
 * external storage.
 */
package com.mirolio.sxsdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.mirolio.sxsdk.R;
import com.mirolio.sxsdk.activity.BindingAtActivity;

import org.simple.eventbus.EventBus;

import java.io.File;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Pattern;

import cn.passguard.PassGuardEdit;

public class SxUtils {
    /**
     * Weak keys let a destroyed activity drop out of the map without an explicit remove.
     */
    private static final Map<Activity, Dialog> progress = new WeakHashMap<>();

    /**
     * Starts the plugin for the host: map {appid, merchantNo, openid, mode, ftFlag, orderNo, scanUrl};
     * the result comes back through callback. The account binding screen comes first.
     */
    public static void GoSxPlugin(Context context, Map<String, String> map, PayResultCallback callback) {
        // A missing key stores null, and every call overwrites the values from an earlier run.
        SXAppClient.appid = map.get("appid");
        SXAppClient.merchantNo = map.get("merchantNo");
        SXAppClient.openid = map.get("openid");
        SXAppClient.ftFlag = map.get("ftFlag");
        SXAppClient.orderNo = map.get("orderNo");
        SXAppClient.scanPayUrl = map.get("scanUrl");
        SXAppClient.mCallback = callback;
        Intent intent = new Intent(context, BindingAtActivity.class);
        // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws,
        // so application or service contexts get the flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * A message dialog. typ "loginOvertime" (session timed out) and "sxpay" (the order can't be
     * paid) leave the SDK with "exit"; "1111" closes the screen; others only close the dialog.
     */
    public static void ToastshowDialogView(final Activity activity, String title, String msg, final String typ) {
        // A finishing activity's window is going away, so no dialog is attached to it.
        if (activity.isFinishing()) {
            return;
        }
        final Dialog ad = new AlertDialog.Builder(activity).create();
        // Not cancelable, so Back and outside touches leave the dialog up; only the two buttons
        // close it.
        ad.setCancelable(false);
        // The content view is replaced after show(), once the AlertDialog has built its window.
        ad.show();
        Window window = ad.getWindow();
        window.setContentView(R.layout.fragment_my_mybankcard_addbankcard_dialog);
        ((TextView) window.findViewById(R.id.dialog_title_tv)).setText(title);
        ((TextView) window.findViewById(R.id.addbankcard_dialog_content)).setText(msg);
        ((TextView) window.findViewById(R.id.pay_dialog_error_btn)).setText("确定");
        window.findViewById(R.id.add_bank_dialog_view).setVisibility(View.GONE);
        window.findViewById(R.id.dialog_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });
        window.findViewById(R.id.addbankcard_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
                if ("loginOvertime".equals(typ) || "sxpay".equals(typ)) {
                    // On the exit path, EventBus listeners get "exitsdk", the host gets "exit" if
                    // a callback is set, and then this screen closes.
                    EventBus.getDefault().post("exitsdk");
                    if (SXAppClient.mCallback != null) {
                        SXAppClient.mCallback.payResult("exit");
                    }
                    activity.finish();
                } else if ("1111".equals(typ)) {
                    activity.finish();
                }
            }
        });
    }

    /** The dialog for what the plugin leaves to the wallet app (typ "loginpass" / "paypass"). */
    public static void binkBankFaileDialog(Activity activity, String msg, String typ, String other) {
        final Dialog ad = new AlertDialog.Builder(activity).create();
        ad.show();
        Window window = ad.getWindow();
        window.setContentView(R.layout.binkcard_fail_dialong);
        ((TextView) window.findViewById(R.id.binkcard_fail_dialog_content)).setText(msg);
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        };
        window.findViewById(R.id.binkcard_fail_dialog_cancel_tv).setOnClickListener(dismiss);
        window.findViewById(R.id.binkcard_fail_dialog_ok_tv).setOnClickListener(dismiss);
    }

    public static void showMyProgressDialog(Activity activity, String msg, boolean cancelable) {
        // Any earlier spinner of this activity is closed first, so repeated calls never stack
        // dialogs.
        DialogDismiss(activity);
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(msg);
        dialog.setCancelable(cancelable);
        dialog.show();
        progress.put(activity, dialog);
    }

    public static void DialogDismiss(Activity activity) {
        // The entry is removed before the dismiss, so a second call finds nothing and does
        // nothing.
        Dialog dialog = progress.remove(activity);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** 13812345678 -> 138****5678 */
    public static String PhoneSub(String phone) {
        // Null or shorter input comes back unchanged. Longer input keeps its first 3 and last 4
        // characters, so "138123456789" gives "138****6789".
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    public static boolean isCameraCanUse() {
        try {
            // Camera.open returns null when there is no back camera, so release then throws; the
            // catch turns that, like a busy camera or a missing permission, into false.
            Camera camera = Camera.open();
            camera.release();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isMobileNO(String mobiles) {
        // Eleven digits, a leading 1 and then a digit from 3 to 9: 13812345678 passes, 12812345678
        // fails.
        return mobiles != null && Pattern.matches("^1[3-9]\\d{9}$", mobiles);
    }

    public static boolean isNumeric(String str) {
        // Empty text fails because + needs at least one digit; signs and decimal points fail too.
        return str != null && Pattern.matches("^\\d+$", str);
    }

    /** This month, "yyyy-M" as the date pickers write it. */
    public static String getDateYM() {
        // The month has no leading zero, so the third month prints as "-3"; the default locale and
        // time zone apply.
        return new SimpleDateFormat("yyyy-M").format(new Date());
    }

    /** Whether the year-month ym ("yyyy-M") lies before now: an expired card. */
    public static boolean isDateOneYM(String now, String ym) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-M");
            // A month equal to now is not before it and gives false; text that does not parse
            // gives true.
            return f.parse(ym).before(f.parse(now));
        } catch (ParseException e) {
            return true;
        }
    }

    /** Whether date a ("yyyy.MM.dd") lies after date b. */
    public static boolean isDateOneBigger(String a, String b) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy.MM.dd");
            // The same day gives false, and so does text that does not parse.
            return f.parse(a).after(f.parse(b));
        } catch (ParseException e) {
            return false;
        }
    }

    public static double doublesum(Double a, Double b) {
        // Going through toString keeps the decimal as written, so 0.1 plus 0.2 gives 0.3 instead
        // of 0.30000000000000004; a null argument throws.
        return new BigDecimal(a.toString()).add(new BigDecimal(b.toString())).doubleValue();
    }

    /** The ID number field: the ID number's 18 characters on the secure keyboard. */
    public static void initIDPassGuard(PassGuardEdit edit) {
        // The licence is a static setting, so it is set first; initPassGuardKeyBoard comes after
        // all the options.
        PassGuardEdit.setLicense(SXAppClient.passguarkey);
        edit.setEncrypt(false);
        edit.setMaxLength(18);
        edit.setReorder(PassGuardEdit.KEY_NONE_CHAOS);
        edit.setClip(false);
        edit.setWatchOutside(true);
        edit.initPassGuardKeyBoard();
    }

    public static String getPathTakePhoto() {
        // Always the same file name, so each new photo replaces the one before.
        return savePathTakePhoto("takePhoto.jpg");
    }

    public static Uri getUriTakePhoto() {
        return Uri.fromFile(new File(getPathTakePhoto()));
    }

    public static String savePathTakePhoto(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), "sxsdk");
        // mkdirs creates the sxsdk folder on first use and does nothing once it exists.
        dir.mkdirs();
        return new File(dir, name).getPath();
    }

    /** The photo at path, scaled down to at most 1280 pixels a side. */
    public static Bitmap getNewimage(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // This first decode reads only the image size and allocates no pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        // The sample doubles until the longer side fits; a 4000x3000 photo goes 4000, 2000, then
        // 1000 at sample 4, giving about 1000x750. An unreadable file leaves outWidth at -1, so
        // the loop never runs and the final decode returns null.
        while (Math.max(opts.outWidth, opts.outHeight) / sample > 1280) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, opts);
    }

    public static String getRealFilePath(Context context, Uri uri) {
        // A null uri gives null and a file uri gives its own path; any other uri goes to the
        // content resolver.
        if (uri == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri == null ? null : uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
        String path = null;
        if (cursor != null) {
            // Only the DATA column of the first row is read; no cursor or no row leaves the result
            // null.
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }
}
