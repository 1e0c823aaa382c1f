/*
 * Draws a white square frame over its children. The children are painted first, then a white fill
 * is clipped to the band between the 0–288 square and the inner 30–258 square.
 */
package com.rensafen.o2o.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class ChatViewBg extends LinearLayout
{
	Paint paint = new Paint();
    public ChatViewBg(Context context) {
        super(context);
    }
    public ChatViewBg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
    /**
     * 在内部区域之外、288x288范围之内填充白色，内部区域保持不绘制。
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Subtracting the inner square leaves a 228-pixel-wide window where the children still
        // show. The values are raw pixels, not dp, and the frame is 30 pixels thick.
        canvas.clipRect(30, 30, 258, 258, Region.Op.DIFFERENCE);
        canvas.clipRect(0, 0, 288, 288);
        canvas.drawColor(Color.WHITE);
    }
    /**
     * 画子VIEW
     */
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean b = super.drawChild(canvas, child, drawingTime);
        return b;
    }
}
