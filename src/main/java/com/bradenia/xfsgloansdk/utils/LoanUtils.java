/*
 * Static helpers used across the SDK: dp conversion, color lookup, fragment transactions, string
 * storage in one private preference file, turning a media content Uri into a file path, and
 * two-button dialogs that report clicks to a callback. The fragment helpers reject a null manager
 * or fragment before they begin a transaction. Every preference helper opens the file named by
 * prefsName.
 */
package com.bradenia.xfsgloansdk.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.TypedValue;

import com.google.gson.internal.$Gson$Preconditions;

/**
 * 工具类
 */

public class LoanUtils {

    /**
     * Read on every preference call, so changing it makes later calls use a different file and
     * leaves values saved earlier out of reach.
     */
    public static String prefsName = "xfsgloan"; //偏好文件名

    /**
     * dp转像素
     *
     * @param context
     * @param dp
     * @return
     */
    public static int dpToPx(Context context, float dp) {
        // applyDimension multiplies by the display density and the cast then truncates; for
        // example 1.5 dp at density 3.0 gives 4.5, which is returned as 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * 兼容版获取颜色
     *
     * @param context
     * @return
     */
    public static int getColor(Context context, int resId) {
        // Reads the color straight from resources, with no theme applied.
        return context.getResources().getColor(resId);
    }

    /**
     * 添加Fragment到指定的Fragment容器中
     *
     * @param fragmentManager
     * @param fragment
     * @param frameId         Fragment容器的ID
     */
    public static void addFragment(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        // checkNotNull throws NullPointerException for a null manager or fragment before any
        // transaction is started.
        $Gson$Preconditions.checkNotNull(fragmentManager);
        $Gson$Preconditions.checkNotNull(fragment);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // add keeps any fragments already in the container, so several can stack up there, unlike
        // replaceFragment.
        transaction.add(frameId, fragment);
        transaction.commit();
    }

    /**
     * 替换Fragment，先清除Fragment容器中的所有Fragment，然后替换为当前Fragment
     *
     * @param fragmentManager
     * @param fragment
     * @param frameId         Fragment容器的ID
     */
    public static void replaceFragment(FragmentManager fragmentManager, Fragment fragment,
                                       int frameId) {
        $Gson$Preconditions.checkNotNull(fragmentManager);
        $Gson$Preconditions.checkNotNull(fragment);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes every fragment added under this container id and then adds the new one.
        transaction.replace(frameId, fragment);
        transaction.commit();
    }

    /**
     * 保存字符串到偏好
     *
     * @param context
     * @param key
     * @param value
     * @return
     */
    public static boolean savePreference(Context context, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit writes to storage synchronously and returns false if the write fails.
        return editor.commit();
    }

    /**
     * 根据KEY在偏好中获取值
     *
     * @param context
     * @param key
     * @return
     */
    public static String getPreference(Context context, String key) {
        // A missing key gives an empty string rather than null.
        return getPreferenceOrDefault(context, key, "");
    }

    /**
     * 根据KEY在偏好中获取值，若不存在用默认值
     *
     * @param context
     * @param key
     * @param defaultValue
     * @return
     */
    public static String getPreferenceOrDefault(Context context, String key, String defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // getString throws ClassCastException if the key holds a value that is not a string.
        return prefs.getString(key, defaultValue);
    }

    /**
     * 根据Uri获取文件的绝对路径
     *
     * @param uri
     * @return
     */
    public static String getRealPathFromUri(ContentResolver resolver, Uri uri) {
        Cursor cursor = null;
        try {
            // Asks only for the media DATA column, which holds the file path of a media-store
            // entry.
            String[] proj = { MediaStore.Images.Media.DATA };
            cursor = resolver.query(uri, proj, null, null, null);
            // A null cursor or an empty result gives null, and the finally block closes the cursor
            // on every path, including the early return.
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                return cursor.getString(column_index);
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 显示对话框，按钮使用默认文字
     *
     * @param context
     * @param title
     * @param message
     */
    public static void showConfirmDialog(Context context, String title, String message,
                                         DialogCallback callback) {
        // Null button texts make the dialog use its default confirm and cancel labels.
        showDialogWithButtons(context, title, message, null, null, callback);
    }

    /**
     * 显示带按钮对话框
     *
     * @param context
     * @param title
     * @param message
     * @param positiveText
     * @param negativeText
     * @param callback
     */
    public static void showDialogWithButtons(Context context, String title, String message,
                                             String positiveText, String negativeText, final DialogCallback callback) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // Cancelable, so the back key closes the dialog without onConfirm or onCancel, and only
        // onDismiss runs.
        builder.setCancelable(true);
        // With no callback the dialog shows only a positive button, and that button just closes
        // it.
        if (callback != null) {
            // Null or empty texts fall back to the default labels through TextUtils.isEmpty.
            builder.setPositiveButton(TextUtils.isEmpty(positiveText) ? "确定" : positiveText,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (callback != null) {
                                callback.onConfirm(); // 点击确定后回调onConfirm
                            }
                        }
                    }).setNegativeButton(TextUtils.isEmpty(negativeText) ? "取消" : negativeText,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (callback != null) {
                                callback.onCancel(); // 点击取消后回调onCancel
                            }
                        }
                    });

        } else {
            builder.setPositiveButton(TextUtils.isEmpty(positiveText) ? "确定" : positiveText, null);
        }

        builder.setTitle(TextUtils.isEmpty(message) ? "选择日期" : message);
        // The dialog closes after either button as well as on cancel, so a button press gives two
        // callbacks: onConfirm or onCancel first, then onDismiss.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callback != null) {
                    callback.onDismiss(); // 对话框消失后回调onDismiss
                }
            }
        });
        builder.setMessage(title);
        builder.show();
    }

    /**
     * Implementations need all three methods, and onDismiss runs on every close, whether or not a
     * button was pressed.
     */
    public interface DialogCallback {

        /**
         * 确定按钮回调方法
         */
        void onConfirm();

        /**
         * 取消按钮回调方法
         */
        void onCancel();

        /**
         * 对话框消失后回调方法
         */
        void onDismiss();
    }
}
