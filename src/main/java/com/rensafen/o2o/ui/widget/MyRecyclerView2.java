/*
 * Lets a drag on the list move a pager in the same layout by changing the pager's bottom margin
 * between minus its height and zero. dispatchTouchEvent records each gesture's start, onTouchEvent
 * applies the drag and snaps on release, and animateBottomMargin runs the snaps and setExpanded.
 * All of them share the expanded, scrolledUp, canDragPager and wasExpandedOnTouch flags. The pager
 * must be cached on window focus before any drag, since the touch code reads it.
 */
package com.rensafen.o2o.ui.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.rensafen.o2o.R;
import com.rensafen.o2o.common.util.LogUtils2;
import com.rensafen.o2o.common.util.ResourceUtils;

public class MyRecyclerView2 extends RecyclerView{

	LinearLayout.LayoutParams pagerLayoutParams;
	public float touchDownX, touchDownY;
	private ViewPager pager;
	private int pagerHeight = 0;
	private boolean scrollToEndPending = false;
	boolean wasExpandedOnTouch = false;
	public boolean expanded = false;
	boolean canDragPager = true;
	float lastTouchY = 0;
	boolean scrolledUp = false;

	public MyRecyclerView2(Context context) {
		super(context);
	}

	public MyRecyclerView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		// Runs once; the pager's height at this moment is the collapsed margin used by snapping
		// and setExpanded.
		if(hasWindowFocus && pager == null){
			pager = (ViewPager) ((ViewGroup)getParent().getParent()).findViewById(R.id.pager);
			pagerHeight = pager.getHeight();
			pagerLayoutParams = (LinearLayout.LayoutParams) pager.getLayoutParams();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Scrolls to the last item 200 ms after layout when such a scroll is pending, then clears
		// the flag.
		if (getAdapter() != null && scrollToEndPending) {
			ResourceUtils.getMainHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					smoothScrollToPosition(getAdapter().getItemCount() - 1);
					scrollToEndPending = false;
				}
			}, 200);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			wasExpandedOnTouch = expanded;
			// View treats direction 0 as a downward check, so the pager can be dragged in this
			// gesture only when the list is already scrolled to its end.
			canDragPager = !android.support.v4.view.ViewCompat.canScrollVertically(this, 0);
			touchDownX = ev.getX();
			touchDownY = ev.getY();
			lastTouchY = ev.getY();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if ((ev.getAction() == MotionEvent.ACTION_DOWN) || ev.getAction() == MotionEvent.ACTION_MOVE) {
			if (wasExpandedOnTouch) {
				setExpanded(false);
			}
		}
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// Positive when the finger moves up since the last event; a 10 px dead band keeps
			// small jitter from flipping the snap direction held in scrolledUp.
			int dragDiff = (int) (lastTouchY - ev.getY());
			if(lastTouchY - ev.getY() > 10){
				scrolledUp = true;
			}
			else if(lastTouchY - ev.getY() < -10){
				scrolledUp = false;
			}
			if(canDragPager) {
				LogUtils2.logDebug(dragDiff);
				// Clamped to between minus the pager height and 0: a margin of -200 plus a 30 px
				// upward move gives -170. Hitting 0 marks the pager expanded; hitting the lower
				// limit collapses it and rechecks whether dragging may go on.
				int newValue = pagerLayoutParams.bottomMargin + dragDiff;
				if (newValue <= -pager.getHeight()) {
					newValue = -pager.getHeight();
				}
				if (newValue >= 0) {
					expanded = true;
					scrolledUp = true;
					newValue = 0;
				}
				if (newValue <= -pager.getHeight()) {
					newValue = -pager.getHeight();
					expanded = false;
					scrolledUp = false;
					canDragPager = !android.support.v4.view.ViewCompat.canScrollVertically(this, 0);
				}
				pagerLayoutParams.bottomMargin = newValue;
				pager.setLayoutParams(pagerLayoutParams);
				pager.setVisibility(View.VISIBLE);
				if(ev.getY() - touchDownY < 0) {
					smoothScrollToPosition(getAdapter().getItemCount() - 1);
				}
			}
			wasExpandedOnTouch = false;
		}
		if (ev.getAction() == MotionEvent.ACTION_UP && canDragPager){
			int margin = pagerLayoutParams.bottomMargin;
			// Released midway, the pager snaps to 0 or -pagerHeight, following the last clear drag
			// direction.
			if(margin != 0 && margin != -pagerHeight) {
				int toValue = (scrolledUp) ? 0 : -pagerHeight;
				animateBottomMargin(margin, toValue);
			}
		}
		lastTouchY = ev.getY();
		return super.onTouchEvent(ev);
	}

	/**
	 * Animates from the assumed opposite end, not from the current margin, and does nothing when
	 * already in the requested state.
	 */
	public void setExpanded(boolean isExpand) {
		if(isExpand == expanded){
			return;
		}
		int from = (isExpand) ? -pagerHeight: 0;
		int to = (isExpand) ? 0 : -pagerHeight;
		animateBottomMargin(from, to);
	}

	private void animateBottomMargin(int from, int to) {
		ValueAnimator valueAnimator = ValueAnimator.ofFloat(from, to);
		valueAnimator.setDuration(150);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				double animatedValue = Double.parseDouble(valueAnimator.getAnimatedValue().toString());
				pagerLayoutParams.bottomMargin = (int) animatedValue;
				pager.setLayoutParams(pagerLayoutParams);
			}
		});
		valueAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {
				// Clearing canDragPager stops the gesture in progress from dragging against the
				// animation; it is recomputed only on the next ACTION_DOWN.
				wasExpandedOnTouch = false;
				canDragPager = false;
			}

			@Override
			public void onAnimationEnd(Animator animator) {
				expanded = ((pagerLayoutParams.bottomMargin == 0) ? true : false);
				scrolledUp = expanded;
				smoothScrollToPosition(getAdapter().getItemCount() - 1);
			}

			@Override
			public void onAnimationCancel(Animator animator) {

			}

			@Override
			public void onAnimationRepeat(Animator animator) {

			}
		});
		valueAnimator.start();
	}
}
