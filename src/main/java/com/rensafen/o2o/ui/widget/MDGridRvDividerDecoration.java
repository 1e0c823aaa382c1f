/*
 * Draws the theme's list divider as strips right of and below each item in a GridLayoutManager
 * grid. It leaves out the strips after the last item of each span line and after the final line.
 * getItemOffsets reserves the space and loads the drawable, and onDraw paints into that space.
 * Layout runs before drawing, so the divider is loaded by the time onDraw uses it. Any other
 * layout manager fails at the cast.
 */
package com.rensafen.o2o.ui.widget;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid divider for a RecyclerView using a GridLayoutManager;
 * draws dividers to the right of and below the items.
 */
public class MDGridRvDividerDecoration extends RecyclerView.ItemDecoration{

    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };
    /**
     * Loaded once from android.R.attr.listDivider; its intrinsic width and height set the strip
     * sizes.
     */
    private Drawable divider;

    private void ensureDivider(RecyclerView parent) {
        if (divider == null) {
            TypedArray a = parent.getContext().obtainStyledAttributes(ATTRS);
            divider = a.getDrawable(0);
            a.recycle();
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        int spanCount = ((GridLayoutManager)parent.getLayoutManager()).getSpanCount();
        int orientation = ((GridLayoutManager)parent.getLayoutManager()).getOrientation();
        // Item count in the last line: 7 children with 3 spans give 1, and 6 give 3, because a
        // full line counts as spanCount.
        int lastLineRemainderItemCount = childCount % spanCount == 0 ?
                spanCount : childCount % spanCount;
        // i counts attached children, not adapter positions.
        for (int i = 0; i < childCount; i++) {
            boolean drawRight = true;
            boolean drawBottom = true;
            // The flag names are crossed with the draw calls. drawRight guards drawHorizontal, the
            // bar below an item, and drawBottom guards drawVertical, the strip on its right. In a
            // vertical grid this means the last column gets no right strip and the last line no
            // bottom bar. The horizontal branch swaps the tests to the same effect.
            if(orientation == GridLayoutManager.VERTICAL )// GridLayoutManager是纵向流的网格布局
            {
                if((i+1)%spanCount == 0) drawBottom = false;
                if(i>=childCount-lastLineRemainderItemCount) drawRight = false;
            }
            if(orientation == GridLayoutManager.HORIZONTAL )
            {
                if((i+1)%spanCount==0) drawRight = false;
                if(i>=childCount-lastLineRemainderItemCount) drawBottom = false;
            }
            if(drawRight)drawHorizontal(canvas, parent, i);
            if(drawBottom)drawVertical(canvas, parent, i);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        ensureDivider(parent);
        int spanCount = ((GridLayoutManager)parent.getLayoutManager()).getSpanCount();
        int orientation = ((GridLayoutManager)parent.getLayoutManager()).getOrientation();
        int position = parent.getChildAdapterPosition(view);
        if(orientation == GridLayoutManager.VERTICAL )// GridLayoutManager是纵向流的网格布局
        {
            // The last item of a span line is in the last column of a vertical grid, so it needs
            // only bottom space.
            if((position+1)%spanCount == 0) {
                outRect.set(0, 0, 0, divider.getIntrinsicHeight());
            } else
            {
                outRect.set(0, 0, divider.getIntrinsicWidth(), divider.getIntrinsicHeight());
            }
        }
        if(orientation == GridLayoutManager.HORIZONTAL )
        {
            // In a horizontal grid each span line is a column, so its last item sits in the bottom
            // row and needs only space to the right.
            if((position+1)%spanCount == 0) {
                outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
            }
            else {
                outRect.set(0, 0, divider.getIntrinsicWidth(), divider.getIntrinsicHeight());
            }
        }

    }

    private void drawVertical(Canvas c, RecyclerView parent, int child) {
        View childView = parent.getChildAt(child);
        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                childView.getLayoutParams();
        final int top = childView.getTop() - params.topMargin;
        // Extended by the divider height so the strip reaches the bar below it.
        final int bottom = childView.getBottom() + params.bottomMargin
                + divider.getIntrinsicHeight();
        final int left = childView.getRight() + params.rightMargin;
        final int right = left + divider.getIntrinsicWidth();

        divider.setBounds(left, top, right, bottom);
        divider.draw(c);
    }

    private void drawHorizontal(Canvas c, RecyclerView parent, int child) {
        View childView = parent.getChildAt(child);
        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                childView.getLayoutParams();
        final int top = childView.getBottom() + params.bottomMargin;
        final int bottom = top + divider.getIntrinsicHeight();
        final int left = childView.getLeft() - params.leftMargin;
        // Extended by the divider width so the bar runs under the strip on the right and fills the
        // corner.
        final int right = childView.getRight() + params.rightMargin
                + divider.getIntrinsicWidth();

        divider.setBounds(left, top, right, bottom);
        divider.draw(c);
    }

}
