/*
 * Links a PullRefreshLayout list to the header with id scrolling_header, so vertical scrolling
 * first collapses or expands the header. Nested scroll callbacks shift the header's translationY.
 * onDependentViewChanged then keeps the list under the header's bottom edge while scaling and
 * fading the header. When dragging or a fling ends, onUserStopDragging animates the header to one
 * end, using a Scroller stepped by a Handler. isScrolling and isExpanded are shared between these
 * callbacks and the posted flingRunnable.
 */
package com.rensafen.o2o.ui.module.houserent.behavior;

import android.content.Context;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

import com.baoyz.widget.PullRefreshLayout;
import com.rensafen.o2o.R;

import java.lang.ref.WeakReference;

/**
 * 列表滚动时头部滚动效果所需要的behavior，需挂在到最外层容器的的直接子view，若外层为FrameLayout，
 * 则直接为列表view增加此behavior
 * <p>
 * 展开收起状态示意图
 * <p>
 * --------------   |------------------|
 * |                |                  |
 * |                |                  |
 * |    dependent   |      dependent   |
 * |                |                  |
 * |                |                  |
 * |    view        |      view        |
 * |                |                  |
 * --------------   |------------------|
 * |                |------------------|
 * |                |      child       |
 * |       child    |      view        |
 * |       view     |                  |
 * |                |------------------|
 * |                |                  |
 * |                |                  |
 * |                |                  |
 * |                |------------------|
 */
public class HeaderScrollingBehavior extends CoordinatorLayout.Behavior<PullRefreshLayout> {

    /**
     * Weak so the behavior does not keep the header alive; set in layoutDependsOn, which must run
     * before any callback that reads it.
     */
    private WeakReference<View> dependentView;

    private Scroller scroller;
    private Handler handler;

    /**
     * Updated only when a settle animation finishes: true when the header ended away from
     * translationY 0.
     */
    private boolean isExpanded = false;

    public boolean isExpanded() {
        return isExpanded;
    }

    /**
     * True from the moment onUserStopDragging starts an animation until flingRunnable finishes or
     * a new nested scroll is accepted; onStopNestedScroll reads it so it does not start a second
     * animation.
     */
    private boolean isScrolling = false;

    private Runnable flingRunnable = new Runnable() {
        @Override
        public void run() {
            // computeScrollOffset advances the Scroller by elapsed time and returns false once it
            // is done. Each true step moves the header and reposts this runnable, giving one step
            // per message.
            if (scroller.computeScrollOffset()) {
                View dependentView = getDependentView();
                dependentView.setTranslationY(scroller.getCurrY());
                handler.post(this);
            } else {
                // 动画结束
                isExpanded = getDependentView().getTranslationY() != 0;
                isScrolling = false;
            }
        }
    };

    public HeaderScrollingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The Handler is bound to the looper of the thread that runs this constructor, so
        // flingRunnable runs on that thread.
        scroller = new Scroller(context);
        handler = new Handler();
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, PullRefreshLayout child, View dependency) {
        if (dependency != null && dependency.getId() == R.id.scrolling_header) {
            dependentView = new WeakReference<>(dependency);
            return true;
        }

        return false;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, PullRefreshLayout child, int layoutDirection) {

        // Only a MATCH_PARENT child is sized here, to the parent height minus the collapsed header
        // height. With parent 1000 and collapsed 100, the list is 900 tall; when collapsed it is
        // translated by 100 and ends at the parent's bottom.
        if (((CoordinatorLayout.LayoutParams) child.getLayoutParams()).height == CoordinatorLayout.LayoutParams.MATCH_PARENT) {

            child.layout(0, 0, parent.getWidth(), (int) (parent.getHeight() - getDependentViewCollapsedHeight()));
            return true;
        }

        // Any other height keeps CoordinatorLayout's default layout.
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, PullRefreshLayout child, View dependency) {
        getDependentView().getResources();
        // The literal 50 is used here in place of a dimension. Height 300 and translationY -125
        // give 1 - 125/250 = 0.5.
        float offsetScale = 1 - Math.abs(dependency.getTranslationY() / (dependency.getHeight() - 50));

        // The list top follows the header's bottom edge: height 300 with translation -125 puts the
        // list at 175.
        child.setTranslationY(dependency.getHeight() + dependency.getTranslationY());

        float factor = 0.4f;

        // The header grows from scale 1 when fully expanded to 1.4 at offsetScale 0, and its alpha
        // falls with offsetScale; at 0.5 it is scaled 1.2 with alpha 0.5.
        float scale = (1 - offsetScale) * factor;
        dependency.setScaleX(1 + scale);
        dependency.setScaleY(1 + scale);

        dependency.setAlpha(offsetScale);

        return true;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, PullRefreshLayout child, View directTargetChild, View target, int nestedScrollAxes) {
        // Any nested scroll that includes the vertical axis is accepted, whichever child started
        // it.
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, PullRefreshLayout child, View directTargetChild, View target, int nestedScrollAxes) {
        // abortAnimation ends the Scroller, so a flingRunnable that is already posted takes its
        // finishing branch on its next run and does not move the header.
        scroller.abortAnimation();
        isScrolling = false;
        super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, PullRefreshLayout child, View target, int dx, int dy, int[] consumed) {
        //上滑
        if (dy < 0) {
            // A negative dy is not handled here; onNestedScroll deals with movement in that
            // direction.
            return;
        }

        View dependentView = getDependentView();
        float deltaY = dependentView.getTranslationY() - dy;

        // 限制列表头部滚动的位移范围
        if (deltaY > -(dependentView.getHeight() - getDependentViewCollapsedHeight())) {
            dependentView.setTranslationY(deltaY);
            // 消耗掉dy里的y轴移动距离
            consumed[1] = dy;
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, PullRefreshLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {

        //下滑
        if (dyUnconsumed > 0) {
            // Only a zero or negative unconsumed amount, left over after the list has scrolled,
            // moves the header back down.
            return;
        }

        View dependentView = getDependentView();
        float deltaY = dependentView.getTranslationY() - dyUnconsumed;

        // The header stays below 0: a step that would reach or pass 0, such as -10 with
        // dyUnconsumed -15, is dropped, and the stop handling settles the header later.
        if (deltaY < 0) {
            dependentView.setTranslationY(deltaY);
        }
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, PullRefreshLayout child, View target, float velocityX, float velocityY) {
        // Returns true, taking the fling away from the list, only when onUserStopDragging actually
        // starts an animation.
        return onUserStopDragging(velocityY);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, PullRefreshLayout child, View target) {
        // If a fling has already started a settle animation, the stop is ignored; a plain release
        // settles the header at the default speed of 800.
        if (!isScrolling) {
            onUserStopDragging(800.0f);
        }
    }

    // return true 表示处理成功
    private boolean onUserStopDragging(float velocity) {

        View dependentView = getDependentView();

        float headerTranslationY = dependentView.getTranslationY();
        float maxTranslationY = -(dependentView.getHeight() - getDependentViewCollapsedHeight());

        // A header exactly at either end needs no animation; both are exact float comparisons.
        if (headerTranslationY == 0 || headerTranslationY == maxTranslationY) {
            return false;
        }

        boolean isAutoExpand;

        // Slow releases go to the nearer end, and a tie goes to maxTranslationY. With max -200 and
        // the header at -120, 120 < 80 is false, so the target is -200. Faster ones go to
        // maxTranslationY for positive velocity and to 0 otherwise.
        if (Math.abs(velocity) <= 800) {
            isAutoExpand = !(Math.abs(headerTranslationY) < Math.abs(headerTranslationY - maxTranslationY));
            velocity = 800;
        } else {
            isAutoExpand = velocity > 0;
        }

        float targetY = isAutoExpand ? maxTranslationY : 0;
        float dy = targetY - headerTranslationY;
        // Duration in ms is 1,000,000 / |velocity|, independent of distance: 800 gives 1250 ms and
        // 2000 gives 500 ms.
        float duration = Math.abs(1000000 / velocity);

        // The start and distance are truncated to int; each runnable step copies currY into the
        // header's translation.
        scroller.startScroll(0, (int) headerTranslationY, 0, (int) dy, (int) duration);
        handler.post(flingRunnable);

        isScrolling = true;
        return true;
    }

    private float getDependentViewCollapsedHeight() {
        // Collapsed header height in pixels; it reads resources through the header, so it needs
        // the weak reference to still hold the view.
        return getDependentView().getResources().getDimension(R.dimen.behavior_top_height);
    }

    private View getDependentView() {
        return dependentView.get();
    }
}
