/*
 * Measures a linear RecyclerView layout from its items instead of the framework's auto-measure
 * pass. isAutoMeasureEnabled returns false, so RecyclerView calls the onMeasure override here.
 * onMeasure goes through each adapter position with measureChild, which gets the view from the
 * recycler, measures it against the parent specs, writes its width and height including margins
 * into the shared childSize array, and then gives the view back. The sizes are summed along the
 * orientation, and the cross-axis size is taken from the first item.
 */
package com.rensafen.o2o.common.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 按子项实际尺寸测量自身的 LinearLayoutManager，
 * 使 RecyclerView 在 WRAP_CONTENT 时也能显示出子项
 */
public class AdapterLinearlayoutManger extends LinearLayoutManager {

    /**
     * 子项尺寸（宽、高）
     */
    private int[] childSize = new int[2];

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public AdapterLinearlayoutManger(final Context context) {
        super(context);
    }

    /**
     * 构造函数
     *
     * @param context        上下文
     * @param orientation    排列方向
     * @param reverseLayout  是否反向布局
     */
    public AdapterLinearlayoutManger(final Context context, final int orientation, final boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * Runs for every item in the adapter, not only the visible ones, so the cost grows with
     * getItemCount(). Example: vertical, three items of heights 40, 60 and 50, first item 300
     * wide; height becomes 150 and width 300, unless a spec mode matches the constant checked at
     * the end.
     */
    @Override
    public void onMeasure(final RecyclerView.Recycler recycler, final RecyclerView.State state,
                          final int widthSpec, final int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;
        for (int i = 0; i < getItemCount(); i++) {
            //逐个测量子项：横向时累加宽度，纵向时累加高度
            measureChild(recycler, i,
                    View.MeasureSpec.makeMeasureSpec(widthSize, widthMode),
                    View.MeasureSpec.makeMeasureSpec(heightSize, heightMode),
                    childSize);
            if (getOrientation() == RecyclerView.HORIZONTAL) {
                width += childSize[0];
                // The cross-axis size comes only from position 0, so a wider or taller later item
                // does not change it.
                if (i == 0) {
                    height = childSize[1];
                }
            } else {
                height += childSize[1];
                if (i == 0) {
                    width = childSize[0];
                }
            }
        }
        // For each axis, a mode equal to 1073741824 keeps the parent's size, and any other mode
        // uses the computed size. With no items both computed sizes stay 0.
        setMeasuredDimension(widthMode == 1073741824 ? widthSize : width, heightMode == 1073741824 ? heightSize : height);
    }

    /**
     * 测量单个子项的尺寸
     *
     * @param recycler  回收器
     * @param position  位置
     * @param widthSpec 宽度
     * @param heightSpec 高度
     * @param sizes 测得的子项尺寸
     */
    private void measureChild(final RecyclerView.Recycler recycler, final int position, final int widthSpec,
                              final int heightSpec, final int[] sizes) {
        // Any exception while getting or measuring the view is printed and swallowed. In that case
        // sizes keeps the values the previous item left in it.
        try {
            View view = recycler.getViewForPosition(position);
            if (view != null) {
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                // getChildMeasureSpec combines the parent spec, this manager's padding and the
                // child's layout-param size, as a ViewGroup would.
                final int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), p.width);
                final int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), p.height);
                view.measure(childWidthSpec, childHeightSpec);
                // Get decorated measurements
                sizes[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                sizes[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                // Handing the view back lets the real layout pass reuse it rather than inflate it
                // again.
                recycler.recycleView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returning false makes RecyclerView hand measuring to the onMeasure override above.
     */
    @Override
    public boolean isAutoMeasureEnabled() {
        return false;
    }
}
