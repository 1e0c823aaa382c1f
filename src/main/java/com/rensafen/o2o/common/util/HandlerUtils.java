/*
 * Static access point that forwards to BaseApplication.getMainHandler() and adds nothing of its
 * own.
 */
package com.rensafen.o2o.common.util;

import android.os.Handler;

import com.rensafen.o2o.ui.base.BaseApplication;

/**
 * 主线程 Handler
 */
public class HandlerUtils {

    public static Handler getMainHandler() {
        return BaseApplication.getMainHandler();
    }
}
