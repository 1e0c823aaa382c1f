/*
 * ProgressDialog preset with an indeterminate spinner and a Chinese loading message.
 */
package com.rensafen.o2o.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialog extends ProgressDialog {
    public LoadingDialog(Context context) {
        super(context);
        setMessage("加载中。。。");
        setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }
}
