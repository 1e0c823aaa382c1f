/*
 * Item decoration that reserves a strip of dividerHeight pixels to the right of and/or below each
 * item and fills that strip with a solid colour. orientation decides the sides: HORIZONTAL gives
 * only right strips, VERTICAL only bottom strips, and any other value both.
 */
package com.bradenia.xfsgloansdk.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 分割线：HORIZONTAL画在每项右侧，VERTICAL画在每项下方，其他值（如Integer.MIN_VALUE）两边都画，适用于网格
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final int dividerHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        this.orientation = orientation;
        this.dividerHeight = dividerHeight;
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    private boolean drawsRight() {
        return orientation != LinearLayoutManager.VERTICAL;
    }

    private boolean drawsBottom() {
        return orientation != LinearLayoutManager.HORIZONTAL;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Example: dividerHeight 2 with Integer.MIN_VALUE gives offsets 0,0,2,2, so each item gets
        // 2 pixels of space on its right and bottom.
        outRect.set(0, 0, drawsRight() ? dividerHeight : 0, drawsBottom() ? dividerHeight : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (drawsRight()) {
                // When both strips are drawn, the right one runs dividerHeight past the item's
                // bottom to fill the corner where the strips meet.
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + dividerHeight,
                        child.getBottom() + (drawsBottom() ? dividerHeight : 0), paint);
            }
            if (drawsBottom()) {
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(),
                        child.getBottom() + dividerHeight, paint);
            }
        }
    }
}
