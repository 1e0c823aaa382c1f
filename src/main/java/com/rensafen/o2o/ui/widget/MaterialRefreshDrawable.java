/*
 * Draws a 270-degree stroked arc that turns once a second; start and stop switch a flag that makes
 * each draw request the next, so the spinner animates only between those calls.
 */
package com.rensafen.o2o.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.os.SystemClock;

import com.baoyz.widget.PullRefreshLayout;
import com.baoyz.widget.RefreshDrawable;

/**
 * The pull-to-refresh spinner: an arc in the scheme colour that turns while refreshing.
 */
public class MaterialRefreshDrawable extends RefreshDrawable {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mRunning;
    private long mStartTime;

    public MaterialRefreshDrawable(Context context, PullRefreshLayout layout) {
        super(context, layout);
        mPaint.setStyle(Paint.Style.STROKE);
        // Stroke width of 4dp in pixels; draw also insets the arc by this amount.
        mPaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void setColorSchemeColors(int[] colorSchemeColors) {
        if (colorSchemeColors != null && colorSchemeColors.length > 0) {
            // Only the first scheme colour is used; a null or empty array keeps the current
            // colour.
            mPaint.setColor(colorSchemeColors[0]);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        RectF oval = new RectF(getBounds());
        float inset = mPaint.getStrokeWidth();
        // Insetting by the full stroke width keeps the stroke, which straddles the oval's edge,
        // inside the bounds.
        oval.inset(inset, inset);
        // Elapsed milliseconds modulo 1000 map to 0 to 360 degrees, so 250 ms after start gives 90
        // degrees.
        float angle = ((SystemClock.uptimeMillis() - mStartTime) % 1000) * 360f / 1000;
        canvas.drawArc(oval, angle, 270, false, mPaint);
        if (mRunning) {
            // Requesting another draw from inside draw keeps the animation going while running.
            invalidateSelf();
        }
    }

    @Override
    public void start() {
        mRunning = true;
        mStartTime = SystemClock.uptimeMillis();
        invalidateSelf();
    }

    @Override
    public void stop() {
        mRunning = false;
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
