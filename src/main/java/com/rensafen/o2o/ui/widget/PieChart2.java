/*
 * Draws a donut-style chart in which each slice is a 30 px ring arc, colored by its position, with
 * a two-tone dot on the ring where the slice starts. setChartData converts amounts to sweep angles
 * and requests a redraw; until it supplies a non-empty list, onDraw draws nothing. Arcs run
 * clockwise from 0 degrees around a center and radius fixed at creation from the screen size.
 */
package com.rensafen.o2o.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.rensafen.o2o.R;
import com.rensafen.o2o.common.util.DisplayUtils;
import com.rensafen.o2o.common.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class PieChart2 extends View {

    private List<PieSlice> pieData;
    private float centerX;
    private float centerY;
    private float radius;
    /**
     * Ring thickness; the point helpers read it back from the paint.
     */
    private final int strokeWidth = 30;

    public PieChart2(Context context) {
        super(context);
        initChart();
    }

    public PieChart2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChart();
    }

    public PieChart2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initChart();
    }

    private void initChart() {
        this.centerX = DisplayUtils.getScreenWidth() / 2;
        this.centerY = DisplayUtils.getScreenHeight() / 5;
        // No sample slices are loaded here, so pieData stays null until setChartData.
        this.radius = 250f;
    }

    /**
     * Three sample slices of 15, 30 and 315 degrees, a full 360.
     */
    private void getPieChartData() {
        this.pieData = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            PieSlice pieSlice = new PieSlice();
            if (i == 0) {
                pieSlice.sweepAngle = 15;
            }else if(i == 1){
                pieSlice.sweepAngle = 30;
            }else if(i == 2){
                pieSlice.sweepAngle = 315;
            }
            pieSlice.label = "test" + i;
            pieSlice.value = "test" + i + "value";
            this.pieData.add(pieSlice);
        }
    }

    public void setChartData(List<PieSlice> pieData) {
        // Null or empty input is ignored; the caller's slices receive the computed sweep angles.
        if (pieData == null || pieData.size() == 0) {
            return;
        }
        this.pieData = pieData;
        double totalValue = 0;
        for (int i = 0; i < this.pieData.size(); i++) {
            totalValue += this.pieData.get(i).amount;
        }
        if (totalValue != 0) {
            for (int i = 0; i < this.pieData.size(); i++) {
                // Degrees are each amount's share of 360: amounts 3, 3 and 6 give 90, 90 and 180.
                // A zero total leaves the angles unchanged.
                this.pieData.get(i).sweepAngle = (float) (this.pieData.get(i).amount * 360 / totalValue);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pieData == null || pieData.size() == 0) {
            return;
        }
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10);
        paint.setAntiAlias(true);
        paint.setColor(ResourceUtils.getColor(R.color.colorPrimaryDark));
        paint.setTextSize(25);
        paint.setTextAlign(Paint.Align.CENTER);
        int sweepAngle = 0;
        List<PointF> labelPoints = new ArrayList<>();
        List<PointF> leaderLinePoints = new ArrayList<>();
        List<PointF> dotPoints = new ArrayList<>();

        paint.setStyle(Paint.Style.FILL);
        RectF oval = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        for (int i = 0; i < this.pieData.size(); i++) {
            PieSlice pieSlice = pieData.get(i);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            // Only the first three slices get their own color; later ones reuse the third slice's
            // color, because the paint keeps its last color.
            if (i == 0) {
                paint.setColor(ResourceUtils.getColor(R.color.green));
            } else if (i == 1) {
                paint.setColor(ResourceUtils.getColor(R.color.appColorMain));
            } else if (i == 2) {
                paint.setColor(ResourceUtils.getColor(R.color.blue));
            }
            // With useCenter false and a STROKE paint only the ring band is drawn, centered on the
            // radius and reaching 15 px to each side.
            canvas.drawArc(oval, sweepAngle, pieSlice.sweepAngle, false, paint);
            labelPoints.add(getInnerPoint(paint, sweepAngle + pieSlice.sweepAngle / 2));
            leaderLinePoints.add(getOuterPoint(paint, sweepAngle));
            dotPoints.add(getDotPoint(paint, sweepAngle));
            // The int accumulator truncates each running total, so fractional angles make later
            // slices start slightly earlier.
            sweepAngle += pieSlice.sweepAngle;
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        // Each dot is a 15 px disc in the slice's color with a 7 px white center, drawn after all
        // arcs so it sits on top of them.
        for(int j = 0; j < dotPoints.size(); j++) {
            PointF pointF = dotPoints.get(j);
            if (j == 0) {
                paint.setColor(ResourceUtils.getColor(R.color.green));
            } else if (j == 1) {
                paint.setColor(ResourceUtils.getColor(R.color.appColorMain));
            } else if (j == 2) {
                paint.setColor(ResourceUtils.getColor(R.color.blue));
            }
            canvas.drawCircle(pointF.x, pointF.y, 15, paint);
            paint.setColor(ResourceUtils.getColor(R.color.white));
            canvas.drawCircle(pointF.x, pointF.y, 7, paint);
        }
    }

    private PointF getInnerPoint(Paint paint, float sweepAngle) {
        float x = (float) (centerX + radius / 2 * Math.cos(Math.toRadians(sweepAngle)));
        float y = (float) (centerY + radius / 2 * Math.sin(Math.toRadians(sweepAngle)));
        return new PointF(x, y);
    }

    /**
     * With the 30 px stroke this lands at the radius plus 15, the ring's outer edge, 265 px from
     * the center.
     */
    private PointF getOuterPoint(Paint paint, float sweepAngle) {
        float x = (float) (centerX + (radius + paint.getStrokeWidth() / 2) * Math.cos(Math.toRadians(sweepAngle)));
        float y = (float) (centerY + (radius + paint.getStrokeWidth() / 2) * Math.sin(Math.toRadians(sweepAngle)));
        return new PointF(x, y);
    }

    /**
     * The radius plus half the stroke minus 15 equals the radius itself while the stroke is 30, so
     * the dots sit on the ring's center line.
     */
    private PointF getDotPoint(Paint paint, float sweepAngle) {
        float x = (float) (centerX + (radius + paint.getStrokeWidth() / 2 - 15) * Math.cos(Math.toRadians(sweepAngle)));
        float y = (float) (centerY + (radius + paint.getStrokeWidth() / 2 - 15) * Math.sin(Math.toRadians(sweepAngle)));
        return new PointF(x, y);
    }
}
