/*
 * Draws an image clipped to a rounded rectangle or circle, optionally with a coloured frame just
 * inside its edge. Radii, border width and colour are read from XML attributes once at
 * construction. onLayout turns them into two RoundRectShape outlines and, when a border width is
 * set, a full-size bitmap filled with the border colour. onDraw lets the image view draw the
 * picture, paints the frame into an offscreen layer, and then draws the outer outline with a
 * DST_IN paint so everything outside it is cleared. No shaping or frame appears until onLayout has
 * run with changed set.
 */
package com.rensafen.o2o.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.rensafen.o2o.R;

import java.util.Arrays;

public class ShapedImageView extends AppCompatImageView {

    private static final int SHAPE_NONE = 0;
    private static final int SHAPE_ROUND_CORNER = 1;
    private static final int SHAPE_CIRCLE = 2;

    /**
     * Its DST_IN mode keeps existing pixels only where the outline is drawn; the opaque black just
     * supplies full alpha.
     */
    private Paint maskPaint;
    private Bitmap maskBitmap;
    private Shape outerShape;
    private Shape innerShape;
    /**
     * Holds one of the SHAPE_ constants; any other value read from XML gets no clipping in onDraw.
     */
    private int shapeType = SHAPE_NONE;

    /**
     * A non-zero value overrides the four per-corner radii; for circles onLayout overwrites it
     * with half the shorter side.
     */
    private float radius = 0;
    private float topLeftRadius = 0;
    private float topRightRadius = 0;
    private float bottomLeftRadius = 0;
    private float bottomRightRadius = 0;

    private int backgroundColor = 637534208; // 默认半透明黑色
    private float borderWidth = 0;   // 边框宽度
    private Paint backgroundPaint;  // 准备边框的画笔

    public ShapedImageView(Context context) {
        super(context);
        readAttributes(null);
    }

    public ShapedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public ShapedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        // The hardware layer makes the DST_IN and DST_OUT modes in onDraw blend against this
        // view's own pixels rather than what lies behind it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ShapedImageView);
            // Attributes are read by position in the ShapedImageView styleable; absent ones keep
            // the defaults given here.
            shapeType = a.getInt(5, SHAPE_NONE);
            radius = a.getDimension(0, 0);
            topLeftRadius = a.getDimension(3, 0);
            topRightRadius = a.getDimension(4, 0);
            bottomLeftRadius = a.getDimension(2, 0);
            bottomRightRadius = a.getDimension(1, 0);

            borderWidth = a.getDimension(7, 0);
            backgroundColor = a.getColor(6, backgroundColor);

            a.recycle();
        }

        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setFilterBitmap(true);
        maskPaint.setColor(Color.BLACK);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        // 初始化边框画笔
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(backgroundColor);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!changed) return;
        switch (shapeType) {
            case SHAPE_CIRCLE: {
                // E.g. a 200x120 view gets radius 60, giving a pill shape; a square view gets a
                // true circle.
                radius = Math.min(getWidth(), getHeight()) / 2.0f;
                break;
            }
            case SHAPE_ROUND_CORNER: {
                break;
            }
        }
        // The outlines are built once, from the radii known at the first changed layout; later
        // layouts only resize them.
        if (outerShape == null) {
            float[] radiuses = new float[8];
            if (radius != 0) {
                Arrays.fill(radiuses, radius);
            } else {
                // RoundRectShape takes an x,y radius pair per corner, clockwise from top-left, so
                // bottom-right comes before bottom-left.
                radiuses[0] = radiuses[1] = topLeftRadius;
                radiuses[2] = radiuses[3] = topRightRadius;
                radiuses[4] = radiuses[5] = bottomRightRadius;
                radiuses[6] = radiuses[7] = bottomLeftRadius;
            }
            outerShape = new RoundRectShape(radiuses, null, null);
            innerShape = new RoundRectShape(radiuses, null, null);
        }
        outerShape.resize(getWidth(), getHeight());
        // 随着组件大小改变, 内圈也需要改变
        if (borderWidth > 0) {
            maskBitmap = createMaskBitmap(getWidth(), getHeight());
            // Shrunk by the border on both sides, e.g. 100x100 with borderWidth 4 gives 92x92,
            // which onDraw offsets by 4 so a 4-pixel frame remains.
            innerShape.resize(getWidth() - borderWidth * 2, getHeight() - borderWidth * 2);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (borderWidth > 0 && (null != innerShape) && (null != maskBitmap)) {

            // The offscreen layer keeps the DST_OUT cut below to the colour just drawn, leaving
            // the picture beneath untouched.
            int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(),
                    null, Canvas.ALL_SAVE_FLAG);
            canvas.drawBitmap(maskBitmap, 0, 0, backgroundPaint);
            canvas.translate(borderWidth, borderWidth);
            // DST_OUT erases the border colour wherever the inner outline covers it, leaving only
            // the frame.
            backgroundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            innerShape.draw(canvas, backgroundPaint);
            // Reset so the next draw of the mask bitmap paints normally instead of erasing.
            backgroundPaint.setXfermode(null);
            canvas.restoreToCount(saveCount);
        }


        switch (shapeType) {
            case SHAPE_NONE:
                break;

            case SHAPE_CIRCLE:
            case SHAPE_ROUND_CORNER:
                if (outerShape != null) {
                    // Drawn last so the DST_IN mask clears both the picture and the frame outside
                    // the outer outline.
                    outerShape.draw(canvas, maskPaint);
                }
                break;
        }

    }

    /**
     * 创建用背景色填满的矩形位图
     */
    private Bitmap createMaskBitmap(int w, int h) {
        // ARGB_8888 keeps the alpha of the border colour.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint localPaint = new Paint(1);
        localPaint.setColor(backgroundColor);
        RectF localRectF = new RectF(0, 0, w, h);
        canvas.drawRect(localRectF, localPaint);
        return bitmap;
    }
}
