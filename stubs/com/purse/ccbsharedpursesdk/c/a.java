// Stand-in for the CCB shared-purse SDK's pay call (com.purse.ccbsharedpursesdk): CCB pay is billing and can't be had, so it answers unpaid.
package com.purse.ccbsharedpursesdk.c;

import android.app.Activity;

public class a {
    private final Activity mActivity;
    private final com.purse.ccbsharedpursesdk.b.a mListener;

    public a(Activity activity, com.purse.ccbsharedpursesdk.b.a listener, String order) {
        mActivity = activity;
        mListener = listener;
    }

    public void a() {
        if (mListener == null) {
            return;
        }
        Runnable answer = () -> mListener.sendMessage("{\"SUCCESS\":false,\"ERRMSG\":\"CCB wallet is not available\"}");
        if (mActivity != null) {
            mActivity.runOnUiThread(answer);
        } else {
            answer.run();
        }
    }
}
