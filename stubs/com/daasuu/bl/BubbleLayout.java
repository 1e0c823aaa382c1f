// Stand-in for BubbleLayout (com.daasuu.bl): a frame drawn as a rounded chat bubble with its arrow on the right.
package com.daasuu.bl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BubbleLayout extends FrameLayout {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final float mArrowWidth;
    private final float mCornersRadius;

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mArrowWidth = 8 * density;
        mCornersRadius = 8 * density;
        // Colour, corners and an arrow on the right are fixed here; the bl_ attributes that
        // BubbleLayout reads for colour, corner radius and arrow direction are ignored.
        mPaint.setColor(0xFF9EEA6A);
        setWillNotDraw(false);
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() + (int) mArrowWidth, getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float right = getWidth() - mArrowWidth;
        mPath.reset();
        mPath.addRoundRect(new RectF(0, 0, right, getHeight()), mCornersRadius, mCornersRadius, Path.Direction.CW);
        float arrowTop = Math.min(getHeight() / 2f, 2 * mCornersRadius);
        mPath.moveTo(right, arrowTop - mArrowWidth / 2);
        mPath.lineTo(getWidth(), arrowTop);
        mPath.lineTo(right, arrowTop + mArrowWidth / 2);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
        super.onDraw(canvas);
    }
}
