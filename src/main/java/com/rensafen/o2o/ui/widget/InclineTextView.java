/*
 * Draws its text turned 45 degrees counterclockwise: the canvas is rotated 315 degrees clockwise
 * before TextView draws. The pivot sits at 32% of the width and 55% of the height, for example
 * (32, 22) in a 100 by 40 view.
 */
package com.rensafen.o2o.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 倾斜的TextView
 */
public class InclineTextView extends TextView {

    public InclineTextView(Context context) {
        super(context);
    }

    public InclineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        canvas.rotate(315,(int)(getMeasuredWidth()*0.32),(int)(getMeasuredHeight()*0.55));
        super.onDraw(canvas);
    }
}
