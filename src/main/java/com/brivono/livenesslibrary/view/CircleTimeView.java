/*
 * Draws a filled circle in the progress color with a centered countdown number, acting as a
 * CountdownView that a controller drives through setProgress, show and hide. The constructors only
 * set the default colors. init() must be called before the first draw, because onDraw uses both
 * paints that initPaints creates. Each setProgress call stores the remaining whole seconds as the
 * text and requests a redraw.
 */
package com.brivono.livenesslibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带时间提示的自定义圆环
 */
public class CircleTimeView extends View implements CountdownView {
    private static final int DEFAULT_STROKE_WIDTH = 7;
    private static final int DEFAULT_TOTAL_SECONDS = 9;
    private static final int DEFAULT_TEXT_SIZE = 20;

    private static final int DEFAULT_PROGRESS_COLOR = Color.argb(235, 74, 138, 255);
    private static final int DEFAULT_TEXT_COLOR = Color.argb(255, 255, 255, 255);
    //CircleTimeView的默认背景色为透明
    private static final int DEFAULT_BACKGROUND_COLOR = Color.argb(0, 255, 255, 255);

    /**
     * 进度条颜色
     */
    public int progressColor;
    /**
     * 文字颜色
     */
    public int textColor;
    private int backgroundColor;

    private Paint textPaint;
    private Paint ringPaint;

    /**
     * Display density, read once at construction, is used in applyAttributes to turn attribute
     * values into pixels.
     */
    private final float density = getResources().getDisplayMetrics().density;

    /**
     * 倒计时的总时间
     */
    public int totalSeconds = DEFAULT_TOTAL_SECONDS;

    /**
     * 进度条背景色的默认角度，默认从第一象限开始画
     */
    private int startAngle = -90;

    /**
     * 进度条从起始角度向终止角度的扫描角度
     */
    private int sweepAngle = 360;

    /**
     * 绘制圆环的外切矩形
     */
    private RectF arcBounds = new RectF();

    /**
     * 进度条的宽度
     */
    public float strokeWidth = DEFAULT_STROKE_WIDTH;

    private int alpha = 175;

    public float textSize = DEFAULT_TEXT_SIZE;

    private String text = "";

    public CircleTimeView(Context context) {
        super(context);
        // 对自定义属性执行初始化操作
        initAttributes(null, 0);
    }

    public CircleTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 对自定义属性执行初始化操作
        initAttributes(attrs, 0);
    }

    public CircleTimeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // 对自定义属性执行初始化操作
        initAttributes(attrs, defStyle);
    }

    /**
     * 自定义属性的初始化入口，目前采用默认属性，不做处理
     */
    private void initAttributes(AttributeSet attrs, int defStyle) {
        progressColor = DEFAULT_PROGRESS_COLOR;
        textColor = DEFAULT_TEXT_COLOR;
        backgroundColor = DEFAULT_BACKGROUND_COLOR;
    }

    /**
     * Reads attribute indexes 0 to 5 of the given array. Sizes are multiplied by density and
     * truncated, so a stroke width of 7 at density 2.0 becomes 14. A color string that
     * Color.parseColor rejects falls back to its default, and a missing one keeps the current
     * value.
     */
    private void applyAttributes(TypedArray typedArray) {
        strokeWidth = (int) (typedArray.getInt(0, DEFAULT_STROKE_WIDTH) *density);
        totalSeconds = typedArray.getInt(2, DEFAULT_TOTAL_SECONDS);
        textSize = (int)(typedArray.getInt(3, DEFAULT_TEXT_SIZE)*density);

        String progressColorStr = typedArray.getString(1);
        if (progressColorStr != null) {
            try {
                progressColor = Color.parseColor(progressColorStr);
            } catch (IllegalArgumentException e) {
                progressColor = DEFAULT_PROGRESS_COLOR;
            }
        }
        String textColorStr = typedArray.getString(4);
        if (textColorStr != null) {
            try {
                textColor = Color.parseColor(textColorStr);
            } catch (IllegalArgumentException e) {
                textColor = DEFAULT_TEXT_COLOR;
            }
        }
        String backgroundColorStr = typedArray.getString(5);
        if (backgroundColorStr != null) {
            try {
                backgroundColor = Color.parseColor(backgroundColorStr);
            } catch (IllegalArgumentException e) {
                backgroundColor = DEFAULT_BACKGROUND_COLOR;
            }
        }
        // The alpha follows the resolved background color, so the default transparent background
        // gives 0.
        alpha = Color.alpha(backgroundColor);
    }

    public void init() {
        initPaints();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateBounds();
        // The radius is half the width and the center uses integer half height, so the circle
        // fills the view exactly only when width equals height.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2, getWidth() / 2f, ringPaint);

        //show text
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        // Text x is the center minus two thirds of the text width, and the baseline is the center
        // plus half the text height. For example, a 30 by 20 px "6" in a 200 px square view is
        // drawn at x 80 and y 110.
        canvas.drawText(text, getWidth() / 2f- bounds.width() / 1.5f, getHeight() / 2 + bounds.height() / 2, textPaint);
    }

    private void initPaints() {
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(progressColor);
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(textSize);
    }

    /**
     * Insets the arc rectangle by the stroke width on every side. It is recomputed on each draw,
     * so size changes are picked up.
     */
    private void updateBounds() {
        arcBounds.top = strokeWidth;
        arcBounds.left = strokeWidth;
        arcBounds.bottom = getHeight() - strokeWidth;
        arcBounds.right = getWidth() - strokeWidth;
    }

    public void setTotalSeconds(int totalSeconds) {
        this.totalSeconds = totalSeconds;
    }

    @Override
    public void setProgress(float progress) {
        // set the sweep angle
        sweepAngle = progress > totalSeconds ? 0 : (int) ((totalSeconds - progress) / totalSeconds*360f);
        // The cast truncates toward zero, so progress 2.5 shows "6" and 9.5 shows "0", because
        // (int) -0.5 is 0.
        text = ((int) (totalSeconds-progress)) + "";
        invalidate();
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public int getTotalSeconds() {
        return totalSeconds;
    }
}
