/*
 * Holds one process-wide Context set by init, which also passes the debug flag to LogUtil and the
 * context to SpUtils. getInstance throws until init has run.
 */
package com.fenlanor.mclient.client.utils;

import android.content.Context;

import com.fenlanor.mclient.util.SpUtils;

/**
 * 工具库初始化，使用单例模式到处使用
 */

public class UtilsLib {
    private static Context mContext;

    public static Context getInstance() {
        if (mContext == null)
            throw new RuntimeException("工具库未初始化");
        return mContext;
    }

    public static void init(Context context, boolean debug) {
        mContext = context;
        LogUtil.setDebug(debug);
        SpUtils.init(mContext);
    }
}
