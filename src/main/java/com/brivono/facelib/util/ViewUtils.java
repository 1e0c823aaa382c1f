/*
 * Converts dp to pixels and builds bordered solid backgrounds.
 */
package com.brivono.facelib.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * 视图工具
 */
public class ViewUtils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
        // + 0.5 = 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * @param borderColor 边框颜色
     * @param fillColor   填充颜色
     * @param borderWidth 边框宽度(px)
     */
    public static Drawable createBackground(int borderColor, int fillColor, int borderWidth) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        // borderWidth is in pixels, so a width in dp needs dp2px first.
        drawable.setStroke(borderWidth, borderColor);
        return drawable;
    }
}
