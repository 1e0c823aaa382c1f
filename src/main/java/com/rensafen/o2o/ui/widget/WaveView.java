/*
 * Animates expanding, fading circles centred in the view. Each Ripple records only its start time
 * and derives radius and alpha from the elapsed time at every frame. addWave adds ripples at least
 * speed ms apart, waveTask repeats that every speed ms while running is set, and onDraw drops
 * ripples older than duration and asks for another frame every 10 ms while any remain.
 */
package com.rensafen.o2o.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WaveView extends View {
	private long lastWaveTime;// 最后波形显示的时间
	private long duration = 2000;// 波形动画持续的时间
	private int speed = 500;// 相邻波形之间的最小间隔
	private float maxRadius;// 最大圆的半径
	private float maxRadiusRate = 0.85f;// 最大半径的比例
	private float initialRadius;// 初始圆的半径
	private Paint paint;// 绘制圆的画笔
	private boolean running;// 是否正在运行
	private Interpolator interpolator = new LinearInterpolator();// 半径变化的插值器
	private boolean maxRadiusSet;// 是否已经设置过最大半径
	private List<Ripple> waves = new ArrayList<Ripple>();

	/**
	 * 构造方法-代码中初始化
	 */
	public WaveView(Context context) {
		super(context);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	/**
	 * 构造方法-布局中使用
	 */
	public WaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	public void setStyle(Paint.Style style) {
		paint.setStyle(style);
	}

	/**
	 * 这个方法是在组件的大小变化后才会调用
	 */
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (!maxRadiusSet) {
			// E.g. a 200x300 view with rate 0.85 gets 200 * 0.85 / 2 = 85; a value from
			// setMaxRadius is kept instead.
			maxRadius = Math.min(w, h) * maxRadiusRate / 2;
		}
	}

	/**
	 * 设置最大半径相对组件尺寸的比例
	 */
	public void setMaxRadiusRate(float rate) {
		// Takes effect only at the next size change, and not at all after setMaxRadius.
		this.maxRadiusRate = rate;
	}

	/**
	 * 设置画笔的颜色
	 */
	public void setColor(int color) {
		paint.setColor(color);
	}

	/**
	 * 波形的初始半径
	 */
	public void setInitialRadius(float initialRadius) {
		this.initialRadius = initialRadius;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	/**
	 * 圆的最大半径
	 */
	public void setMaxRadius(float maxRadius) {
		this.maxRadius = maxRadius;
		this.maxRadiusSet = true;
	}

	/**
	 * 设置相邻波形之间的最小间隔
	 */
	public void setSpeed(int speed) {
		this.speed = speed;
	}

	/**
	 * 绘制多个扩散开的圆，再在这个onDraw()方法中不断地调用postInvalidateDelayed()方法，
	 * 尽快地让画布刷新和波形扩大，使其呈现出一种动态扩散的画面
	 */
	protected void onDraw(Canvas canvas) {
		Iterator<Ripple> ripples = waves.iterator();
		while (ripples.hasNext()) {
			Ripple ripple = ripples.next();
			float radius = ripple.getRadius();
			// Expired ripples are removed through the iterator so the list can shrink while it is
			// walked.
			if (System.currentTimeMillis() - ripple.startTime < duration) {
				paint.setAlpha(ripple.getAlpha());
				canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius,
						paint);
			} else {
				ripples.remove();
			}
		}
		if (waves.size() > 0) {
			// Once the list is empty no more frames are requested until addWave invalidates again.
			postInvalidateDelayed(10);
		}
	}

	/**
	 * 控制圆的大小和透明度变化过程
	 */
	private class Ripple {
		private long startTime;

		Ripple() {
			this.startTime = System.currentTimeMillis();
		}

		/**
		 * 根据当前半径计算出非均速变化的透明度值
		 */
		int getAlpha() {
			// E.g. initial 10, max 110 and radius 60 give 0.5, which a linear interpolator turns
			// into 255 - 127.5, truncated to 127.
			float normalized = (getRadius() - initialRadius)
					/ (maxRadius - initialRadius);
			return (int) (255 - interpolator.getInterpolation(normalized)
					* 255);
		}

		/**
		 * 获取波形扩散的圆的半径值
		 */
		float getRadius() {
			// E.g. 1000 ms into a 2000 ms duration gives 0.5, so with a linear interpolator and
			// radii 10 to 110 the radius is 60.
			float normalizedRate = (System.currentTimeMillis() - this.startTime)
					* 1.0f / duration;
			return initialRadius
					+ interpolator.getInterpolation(normalizedRate)
					* (maxRadius - initialRadius);
		}
	}

	/**
	 * 定时添加波形的任务
	 */
	private Runnable waveTask = new Runnable() {
		public void run() {
			if (running) {
				addWave();
				postDelayed(waveTask, speed);
			}
		}
	};

	/**
	 * 设置圆半径计算变化的插值器
	 */
	public void setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
		if (this.interpolator == null) {
			this.interpolator = new LinearInterpolator();
		}
	}

	/**
	 * 生成一个半径不断扩散的圆画面
	 */
	private void addWave() {
		long now = System.currentTimeMillis();
		// Calls within speed ms of the last wave are dropped.
		if (now - lastWaveTime < speed) {
			return;
		}
		Ripple ripple = new Ripple();
		waves.add(ripple);
		invalidate();
		lastWaveTime = now;
	}
}
