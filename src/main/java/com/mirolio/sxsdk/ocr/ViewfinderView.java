/*
 * Holds the frame rectangle set by initFinder and the edge bits set by setLineRect, and onDraw
 * strokes each edge white or green according to those bits. getFinder hands the same rectangle to
 * the scanner, so the drawn frame and the area passed to recognition match.
 */
package com.mirolio.sxsdk.ocr;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

/**
 * The scan frame over the camera preview: a card-shaped frame in the middle; each edge that the
 * engine has found (bits 1 top, 2 bottom, 4 left, 8 right of setLineRect) turns green.
 */
public class ViewfinderView extends View {
    private final Paint paint = new Paint();
    private Rect finder = new Rect();
    private int lineRect;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
    }

    /** Lays the frame out in a preview of w x h: 80% of its width, a bank card's proportions. */
    public void initFinder(int w, int h, Handler handler) {
        int fw = w * 4 / 5;
        // The frame keeps a width to height ratio of 86 to 54. For example, a 1280x720 preview
        // gives fw 1024, fh 642 and a rectangle from 128,39 to 1152,681.
        int fh = fw * 54 / 86;
        finder = new Rect((w - fw) / 2, (h - fh) / 2, (w + fw) / 2, (h + fh) / 2);
        invalidate();
    }

    public Rect getFinder() {
        return finder;
    }

    public void setLineRect(int lineRect) {
        this.lineRect = lineRect;
        // postInvalidate, unlike invalidate, may be called off the main thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        line(canvas, 1, finder.left, finder.top, finder.right, finder.top);
        line(canvas, 2, finder.left, finder.bottom, finder.right, finder.bottom);
        line(canvas, 4, finder.left, finder.top, finder.left, finder.bottom);
        line(canvas, 8, finder.right, finder.top, finder.right, finder.bottom);
    }

    private void line(Canvas canvas, int bit, int x0, int y0, int x1, int y1) {
        // Before initFinder runs, the rectangle is empty and every line has zero length.
        paint.setColor((lineRect & bit) != 0 ? Color.GREEN : Color.WHITE);
        canvas.drawLine(x0, y0, x1, y1, paint);
    }
}
