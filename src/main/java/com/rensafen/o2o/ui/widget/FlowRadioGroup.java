/*
 * A RadioGroup that places its children left to right and wraps to a new row when the next child
 * would pass the available width. onMeasure sizes the group from the widest row and the sum of row
 * heights. onLayout repeats the same row breaking, keeps rows and their heights in two parallel
 * lists, and then positions each child. Both passes add child margins, so every child's layout
 * params must be MarginLayoutParams.
 */
package com.rensafen.o2o.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowRadioGroup extends RadioGroup {

	/**
	 * rowHeights.get(i) is the tallest margin-inclusive child in rows.get(i).
	 */
	private List<List<View>> rows = new ArrayList<>();
	private List<Integer> rowHeights = new ArrayList<>();

	public FlowRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int wSpecSize = MeasureSpec.getSize(widthMeasureSpec); // 父view指定的宽度
		int hSpecSize = MeasureSpec.getSize(heightMeasureSpec); // 父view指定的高度
		int wSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int hSpecMode = MeasureSpec.getMode(heightMeasureSpec);

		Log.e("FlowRadioGroup", wSpecSize + "," + hSpecSize);
		
		int childCount = getChildCount();
		int fWidth = 0;
		int fHeight = 0;
		int lineWidth = 0;
		int lineHeight = 0;
		for (int i = 0; i < childCount; i++) {
			View childView = getChildAt(i);
			measureChild(childView, widthMeasureSpec, heightMeasureSpec);
			ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) childView
					.getLayoutParams();
			int childWidth = childView.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
			int childHeight = childView.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin;
			if(lineWidth + childWidth > wSpecSize){
				// 一行
				fWidth = Math.max(fWidth, Math.max(lineWidth, childWidth));
				// 高度
				fHeight += lineHeight;
				
				lineWidth = childWidth;
				lineHeight = childHeight;
			}else{
				lineWidth += childWidth;
				lineHeight = Math.max(lineHeight, childHeight);
			}
			// The final row is never closed by a break, so it is added here. With no children the
			// loop never runs and both sizes stay 0.
			if(i == childCount - 1){
				fWidth = Math.max(fWidth, lineWidth);
				fHeight += lineHeight;
			}
		}

		// Only EXACTLY takes the parent's size as given; AT_MOST and UNSPECIFIED both take the
		// computed content size.
		int width = wSpecMode == MeasureSpec.EXACTLY ? wSpecSize : fWidth;
		int height = hSpecMode == MeasureSpec.EXACTLY ? hSpecSize : fHeight;
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Clearing first keeps repeated layout passes from adding duplicate rows.
		rows.clear();
		rowHeights.clear();

		// 父控件的宽度
		int viewWidth = getWidth();

		List<View> views = new ArrayList<>();
		// 当前行的宽度
		int measureWidth = 0;
		// 当前行的高度
		int measureHeight = 0;
		int childCount = getChildCount();
		// Breaks are tested against getWidth(), the size set after measuring. If the first child
		// alone is wider than the view, the first break fires on an empty row and adds an empty
		// entry with height 0.
		for (int i = 0; i < childCount; i ++) {
			View view = getChildAt(i);
			ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) view.getLayoutParams();
			// 子控件的宽度
			int childWidth = layoutParams.leftMargin + view.getMeasuredWidth() + layoutParams.rightMargin;
			// 子控件的高度
			int childHeight = layoutParams.topMargin + view.getMeasuredHeight() + layoutParams.bottomMargin;
			// 如果子控件的宽度超过了父控件的宽度就换行
			if (measureWidth + childWidth > viewWidth) {
				// 将当前行的高度保存到rowHeights集合中
				rowHeights.add(measureHeight);
				// 将当前行的view都保存到rows集合中
				rows.add(views);
				// 新建一个存放子view的集合
				views = new ArrayList<>();
				// 重置当前行的宽度和高度
				measureWidth = 0;
				measureHeight = 0;
			}
			// 统计当前行已有子控件的宽度
			measureWidth += childWidth;
			// 当前行的高度取本行中高度最高的控件
			measureHeight = Math.max(measureHeight, childHeight);
			// 将本行的view都临时保存到views集合中
			views.add(view);
		}

		// 保存最后一行控件的高度
		rowHeights.add(measureHeight);
		rows.add(views);

		int rl = 0;
		int ct = 0;
		int rowCount = rows.size();
		for (int i = 0; i < rowCount; i ++) {
			List<View> list = rows.get(i);
			int height = rowHeights.get(i);
			Log.e("FlowRadioGroup","第"+i+"行 ："+list.size()+" , "+list);
			Log.e("FlowRadioGroup","第"+i+"行， ："+height);

			rl = 0;
			for (int j = 0; j < list.size(); j ++) {
				View view = list.get(j);
				// A GONE child is not positioned and does not advance rl, though it was still
				// counted when the rows were split.
				if (view.getVisibility() == View.GONE) {
					continue;
				}
				ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) view.getLayoutParams();
				// 确定控件的左上右下坐标信息
				int left = rl + layoutParams.leftMargin;
				// Coordinates start at this view's own origin; l, t and padding are not added.
				int top = ct + layoutParams.topMargin;
				int right = left + view.getMeasuredWidth();
				int bottom = top + view.getMeasuredHeight();

				Log.e("FlowRadioGroup",view+" , l = " + left +" , t = " + t+" , r ="+right+" , b = "+bottom);

				// 为子控件布局
				view.layout(left,top,right,bottom);
				// 使下一个的子控件的左坐标向右偏移view的宽度，累计布局宽度
				rl = rl + view.getMeasuredWidth() + layoutParams.rightMargin + layoutParams.leftMargin;
			}
			// 累计布局的高度
			ct += height;
		}
	}
}
