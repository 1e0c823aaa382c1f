/*
 * Static helpers that build small dialogs. showExitDialog finishes the given activity on confirm.
 * showEditDialog wraps a caller's view with two buttons that forward to DialogCallBack.
 * showWebDialogMuchContent opens a bundled html page in a WebView with a centred spinner. Once the
 * page reports full progress, it hands the view, dialog and spinner to DoMainThing.
 */
package com.rensafen.o2o.ui.module.finance.consumption;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.rensafen.o2o.ui.dialog.DialogUtils;

/**
 * 公共对话框：退出确认、编辑框、网页内容
 */
public class UICommonUtil {

    /**
     * 退出确认：确认时关闭界面
     */
    public static void showExitDialog(final Activity activity, String message) {
        // The negative and dismiss actions do nothing, so cancelling leaves the activity open.
        DialogUtils.showMessageDialogWithTexts(activity, message, "提示", "确认", "取消", new DialogUtils.DialogCallback() {
            @Override
            public void doPositiveAction() {
                activity.finish();
            }

            @Override
            public void doNegativeAction() {

            }

            @Override
            public void doDismissAction() {

            }
        });
    }

    /**
     * 显示一个编辑视图；按钮文字为空时为“确定”、“取消”
     */
    public static void showEditDialog(Context context, String title, View view, String positiveText, String negativeText, final DialogCallBack callBack) {
        // Each button only calls the matching callback. The caller's view is shown as given, so
        // reading its inputs is up to the callback.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(view)
                .setPositiveButton(TextUtils.isEmpty(positiveText) ? "确定" : positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.doPositiveAction();
                    }
                })
                .setNegativeButton(TextUtils.isEmpty(negativeText) ? "取消" : negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.doNegativeAction();
                    }
                });
        // No title is set when it is null or empty.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.show();
    }

    /**
     * 网页内容对话框：本地页面加载完成后（其中有 initContent）交给 doMainThing 填充内容，
     * 进度条由它隐藏
     */
    public static void showWebDialogMuchContent(Context context, final DoMainThing doMainThing) {
        FrameLayout layout = new FrameLayout(context);
        final WebView webView = new WebView(context);
        // JavaScript is enabled so doMainThing can drive the page's script when it fills the
        // content.
        webView.getSettings().setJavaScriptEnabled(true);
        layout.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final ProgressBar progressBar = new ProgressBar(context);
        layout.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The dialog is shown before loading starts, so the spinner is visible while the page
        // loads.
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(layout).show();
        webView.setWebChromeClient(new WebChromeClient() {
            // Progress can report 100 more than once, so this flag ensures doIt runs a single time
            // per dialog.
            private boolean done;

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100 && !done) {
                    done = true;
                    doMainThing.doIt(webView, dialog, progressBar);
                }
            }
        });
        // Loading starts only after the chrome client is set, so the callback at 100 progress
        // cannot be missed.
        webView.loadUrl("file:///android_asset/html/noticeDetail.html");
    }

    /**
     * Button callbacks for showEditDialog; callBack is called directly, so it must be non-null.
     */
    public interface DialogCallBack {
        void doPositiveAction();

        void doNegativeAction();
    }

    /**
     * Called from onProgressChanged on the UI thread once the page has fully loaded.
     */
    public interface DoMainThing {
        void doIt(WebView webView, AlertDialog dialog, ProgressBar progressBar);
    }
}
