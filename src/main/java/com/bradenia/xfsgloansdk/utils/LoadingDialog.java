/*
 * Spinner-style progress dialog with a fixed loading message, used by the base activity's
 * showLoading.
 */
package com.bradenia.xfsgloansdk.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载进度框
 */

public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
        setMessage("加载中。。。");
        setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }
}
