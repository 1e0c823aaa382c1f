/*
 * Draws the image through a circular clip, and the circle is rebuilt from the current size on
 * every draw.
 */
package com.mirolio.sxsdk.mybankcard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView clipped to a circle. */
public class XCRoundImageView extends ImageView {
    private final Path path = new Path();

    public XCRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Reset first, or the path would gather one more circle on each draw.
        path.reset();
        // The radius is half the shorter side, so a 200x100 view shows a centred circle 100
        // across.
        path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
