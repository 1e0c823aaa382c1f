// Stand-in for the CCB shared-purse SDK's pay builder (com.purse.ccbsharedpursesdk, shipped obfuscated; not served): activity, listener, order string.
package com.purse.ccbsharedpursesdk.c.b;

import android.app.Activity;

public class a {
    private Activity mActivity;
    private com.purse.ccbsharedpursesdk.b.a mListener;
    private String mOrder;

    public a a(Activity activity) {
        mActivity = activity;
        return this;
    }

    public a a(com.purse.ccbsharedpursesdk.b.a listener) {
        mListener = listener;
        return this;
    }

    public a a(String order) {
        mOrder = order;
        return this;
    }

    public com.purse.ccbsharedpursesdk.c.a a() {
        return new com.purse.ccbsharedpursesdk.c.a(mActivity, mListener, mOrder);
    }
}
