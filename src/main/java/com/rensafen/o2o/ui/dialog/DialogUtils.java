/*
 * Shows cancelable AlertDialogs built from either a custom View or a text message, with the title
 * and button labels falling back to fixed Chinese defaults when empty. A non-null DialogCallback
 * gets positive and negative buttons wired to it plus dismiss notifications; with a null callback
 * only a positive button appears, and it simply closes the dialog. Both methods use the same
 * date-selection prompt as the default title, so callers showing other content should pass their
 * own title.
 */
package com.rensafen.o2o.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

public class DialogUtils {

    /**
     * Passes null for the title and both labels, so every default text applies.
     */
    public static void showViewDialog(Context context, View view, final DialogCallback callback) {
        showViewDialogWithTexts(context, view, null, null, null, callback);
    }

    public static void showViewDialogWithTexts(Context context, View view, String title, String positiveText, String negativeText, final DialogCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(true);
        if (callback != null) {
            builder.setPositiveButton(
                    TextUtils.isEmpty(positiveText) ? "确定" : positiveText,
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            if (callback != null) {
                                callback.doPositiveAction();
                            }
                        }
                    }
            ).setNegativeButton(TextUtils.isEmpty(negativeText) ? "取消" : negativeText, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    if (callback != null) {
                        callback.doNegativeAction();
                    }
                }
            });
        } else {
            // A null listener still lets the button close the dialog; no callback method runs.
            builder.setPositiveButton(
                    TextUtils.isEmpty(positiveText) ? "确定" : positiveText,
                    null
            );
        }
        builder.setTitle(TextUtils.isEmpty(title) ? "选择日期" : title);
        // The dismiss listener fires after a button click as well as after a back-press cancel, so
        // doDismissAction follows doPositiveAction or doNegativeAction when a button is used.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {

            public void onDismiss(DialogInterface dialog) {
                if (callback != null) {
                    callback.doDismissAction();
                }
            }
        });
        builder.setView(view);
        builder.show();
    }

    /**
     * Parameter order is message, then title; both labels fall back to their defaults.
     */
    public static void showMessageDialog(Context context, String message, String title, final DialogCallback callback) {
        showMessageDialogWithTexts(context, message, title, null, null, callback);
    }

    public static void showMessageDialogWithTexts(Context context, String message, String title, String positiveText, String negativeText, final DialogCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(true);
        if (callback != null) {
            builder.setPositiveButton(
                    TextUtils.isEmpty(positiveText) ? "确定" : positiveText,
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            if (callback != null) {
                                callback.doPositiveAction();
                            }
                        }
                    }
            ).setNegativeButton(TextUtils.isEmpty(negativeText) ? "取消" : negativeText, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    if (callback != null) {
                        callback.doNegativeAction();
                    }
                }
            });
        } else {
            builder.setPositiveButton(
                    TextUtils.isEmpty(positiveText) ? "确定" : positiveText,
                    null
            );
        }
        builder.setTitle(TextUtils.isEmpty(title) ? "选择日期" : title);
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {

            public void onDismiss(DialogInterface dialog) {
                if (callback != null) {
                    callback.doDismissAction();
                }
            }
        });
        // The message takes the place of the custom view; button, title and dismiss handling match
        // showViewDialogWithTexts.
        builder.setMessage(message);
        builder.show();
    }

    /**
     * Implemented by callers of both dialog kinds; the button methods run only when a callback was
     * supplied, and doDismissAction runs on every dismissal of such a dialog.
     */
    public interface DialogCallback {
        void doPositiveAction();

        void doNegativeAction();

        void doDismissAction();
    }


}
