/*
 * Item decoration for a grid. It gives every item the same spacing on all four sides. When a
 * divider drawable is set, it also paints a horizontal line under each visible child, plus a
 * vertical line at the right edge of children outside the last column.
 */
package com.rensafen.o2o.common.adapter.recyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int left, right, top, bottom;
    private Drawable divider;

    /**
     * The same four insets apply to every item, whatever its position or span.
     */
    @Override
    public void getItemOffsets(final Rect rect, final View view, final RecyclerView parent,
                               final RecyclerView.State state) {
        rect.bottom = bottom;
        rect.left = left;
        rect.top = top;
        rect.right = right;
    }
    @Override
    public void onDraw(final Canvas c, final RecyclerView parent, final RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Without a divider only the spacing applies and nothing is drawn.
        if (divider == null) {
            return;
        }
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final int position = parent.getChildAdapterPosition(child);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts below the child's bottom margin and bottom spacing, and it is as
            // tall as the drawable's intrinsic height.
            final int top = child.getBottom() + params.bottomMargin + this.bottom;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
            // Column test by adapter position. With spanCount 3, positions 2, 5 and 8 leave
            // remainder 2 and get no vertical line, while positions 0 and 1 get one.
            if (position % spanCount != (spanCount - 1)) {
                divider.setBounds(child.getRight() - divider.getIntrinsicWidth(), child.getTop() - this.top,
                        child.getRight(), bottom);
                divider.draw(c);
            }
        }
    }

}
