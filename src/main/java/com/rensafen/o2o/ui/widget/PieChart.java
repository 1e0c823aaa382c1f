/*
 * Draws a pie chart of filled wedges, with a label per wedge and white lines marking the wedge
 * boundaries. It starts with three sample slices; setChartData replaces them, turns each slice's
 * amount into a sweep angle and requests a redraw. onDraw walks the slices clockwise from 0
 * degrees, drawing each wedge and collecting label and boundary points that drawLabels and
 * drawLeaderLines then paint on top. Center and radius are fixed at creation from the screen size,
 * not from the view's measured size.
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

public class PieChart extends View {

    private List<PieSlice> pieData;
    private float centerX;
    private float centerY;
    private float radius;

    public PieChart(Context context) {
        super(context);
        initChart();
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChart();
    }

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initChart();
    }

    private void initChart() {
        this.centerX = DisplayUtils.getScreenWidth() / 2;
        this.centerY = DisplayUtils.getScreenHeight() / 5;
        this.radius = 300f;
        getPieChartData();
    }

    /**
     * Three sample slices of 15, 30 and 315 degrees, which fill exactly 360.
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
        // Null or empty input keeps the current slices; the given list itself is stored, and its
        // slices receive the computed sweep angles.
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
                // Each amount's share of the total becomes degrees: amounts 1, 1 and 2 give 90, 90
                // and 180. With a zero total the slices keep their old angles.
                this.pieData.get(i).sweepAngle = (float) (this.pieData.get(i).amount * 360 / totalValue);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10);
        paint.setAntiAlias(true);
        paint.setColor(ResourceUtils.getColor(R.color.colorPrimaryDark));
        paint.setTextSize(25);
        paint.setTextAlign(Paint.Align.CENTER);
        // Outline ring drawn just outside the wedges, at the radius plus the 10 px stroke.
        canvas.drawCircle(centerX, centerY, radius + paint.getStrokeWidth(), paint);
        int sweepAngle = 0;
        List<PointF> labelPoints = new ArrayList<>();
        List<PointF> leaderLinePoints = new ArrayList<>();
        paint.setStyle(Paint.Style.FILL);
        RectF oval = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        for (int i = 0; i < this.pieData.size(); i++) {
            PieSlice pieSlice = pieData.get(i);
            paint.setStrokeWidth(10);
            paint.setColor(ResourceUtils.getColor(R.color.green));
            canvas.drawArc(oval, sweepAngle, pieSlice.sweepAngle, true, paint);
            // The label sits at half the radius on the wedge's middle angle; the boundary point is
            // at its start angle, 5 px past the edge while the stroke is 10.
            labelPoints.add(getInnerPoint(paint, sweepAngle + pieSlice.sweepAngle / 2));
            leaderLinePoints.add(getOuterPoint(paint, sweepAngle));
            // The int accumulator truncates each sum, so slices of 15.5 and 30.5 degrees start the
            // next wedges at 15 and 45.
            sweepAngle += pieSlice.sweepAngle;
        }
        drawLabels(canvas, paint, labelPoints);
        drawLeaderLines(canvas, paint, leaderLinePoints);
    }

    private PointF getInnerPoint(Paint paint, float sweepAngle) {
        float x = (float) (centerX + radius / 2 * Math.cos(Math.toRadians(sweepAngle)));
        float y = (float) (centerY + radius / 2 * Math.sin(Math.toRadians(sweepAngle)));
        return new PointF(x, y);
    }

    private void drawLabels(Canvas canvas, Paint paint, List<PointF> labelPoints) {
        paint.setStrokeWidth(0);
        paint.setColor(ResourceUtils.getColor(R.color.black));
        for (int i = 0; i < labelPoints.size(); i++) {
            // Text is centered horizontally on the point and moved 5 px down.
            canvas.drawText(pieData.get(i).label, labelPoints.get(i).x, labelPoints.get(i).y + 5, paint);
        }
    }

    private PointF getOuterPoint(Paint paint, float sweepAngle) {
        float x = (float) (centerX + (radius + paint.getStrokeWidth() / 2) * Math.cos(Math.toRadians(sweepAngle)));
        float y = (float) (centerY + (radius + paint.getStrokeWidth() / 2) * Math.sin(Math.toRadians(sweepAngle)));
        return new PointF(x, y);
    }

    private void drawLeaderLines(Canvas canvas, Paint paint, List<PointF> leaderLinePoints) {
        paint.setStrokeWidth(3);
        paint.setColor(ResourceUtils.getColor(R.color.white));
        for (PointF point : leaderLinePoints) {
            canvas.drawLine(centerX, centerY, point.x, point.y, paint);
        }
    }
}
