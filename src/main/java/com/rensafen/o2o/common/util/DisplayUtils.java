/*
 * Converts dp and sp sizes to whole pixels and reads the screen's pixel width and height. Every
 * method goes through the context returned by ResourceUtils.getContext(), so that context must be
 * set before any of them runs.
 */
package com.rensafen.o2o.common.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

/**
 * UI辅助类，包括 dp/sp 与 px 的转换及屏幕宽高的获取
 */
public class DisplayUtils {
    public static int dpToPx(float dp) {
        // The float result is truncated toward zero, not rounded. For example, with a density of
        // 1.5, 3 dp gives 4.5 and returns 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp,
                ResourceUtils.getContext().getResources().getDisplayMetrics());
    }

    public static int spToPx(float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                sp,
                ResourceUtils.getContext().getResources().getDisplayMetrics());
    }

    public static int getScreenWidth() {
        WindowManager wm = (WindowManager) ResourceUtils.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public static int getScreenHeight() {
        WindowManager wm = (WindowManager) ResourceUtils.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }
}
