/*
 * Builds ShapeDrawable fills in code: a rounded rectangle filled with a colour value, or an oval
 * whose colour is resolved through ResourceUtils.
 */
package com.rensafen.o2o.common.util;

import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RoundRectShape;

public class ShapeDrawableFactory {

    public static ShapeDrawable createRoundRectDrawable(int color, int radius) {
        // RoundRectShape takes eight values, an x and a y radius for each of the four corners.
        // Setting all eight to radius gives equal circular corners. The null inset and inner radii
        // make a solid shape.
        float radii[] = new float[8];
        radii[0] = radius;
        radii[1] = radius;
        radii[2] = radius;
        radii[3] = radius;
        radii[4] = radius;
        radii[5] = radius;
        radii[6] = radius;
        radii[7] = radius;
        RoundRectShape roundRectShape = new RoundRectShape(radii, null,
                null);
        ShapeDrawable drawable = new ShapeDrawable(roundRectShape);
        //设置填充颜色
        Paint paint = drawable.getPaint();
        paint.setColor(color);
        return drawable;
    }

    public static ShapeDrawable createOvalDrawable(int color) {
        ShapeDrawable draw = new ShapeDrawable(new OvalShape());
        // Here color is resolved through ResourceUtils.getColor, while createRoundRectDrawable
        // uses its color argument directly as the paint colour.
        draw.getPaint().setColor(ResourceUtils.getColor(color));
        return draw;
    }

}
