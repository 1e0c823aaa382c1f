/*
 * Stacks two full-height pages and moves them together with ViewDragHelper. onInterceptTouchEvent
 * decides when a vertical drag belongs to the layout rather than to the page content, and
 * onTouchEvent feeds the helper. DragCallback keeps the second page directly under the first and
 * chooses the resting page on release, while computeScroll drives the settle animation. mPage is
 * the state that layout, interception and the callback share.
 */
package com.rensafen.o2o.ui.module.home.verticalslide;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Two pages stacked vertically (the children R.id.first and R.id.second): dragging up at the end of
 * the first page brings in the second, dragging down at the top of the second brings back the first.
 * Each finished page change is reported through {@link ShowNextPageNotifier}.
 */
public class DragLayout extends ViewGroup {

    /**
     * Called once for each finished page change, in either direction, from onViewReleased.
     */
    public interface ShowNextPageNotifier {
        void onDragNext();
    }

    /** Fling speed (px/s) that turns the page even when the drag was short. */
    private static final int VEL_THRESHOLD = 300;
    /** Share of the height a slow drag must cover to turn the page. */
    private static final int DISTANCE_DIVISOR = 6;

    /**
     * Sensitivity 10 divides the helper's touch slop by ten. The callback decides which child may
     * move.
     */
    private final ViewDragHelper mDragHelper;
    /**
     * The first two children, taken in onFinishInflate; layout and dragging assume there are
     * exactly these two.
     */
    private View frameView1;
    private View frameView2;
    /**
     * Height of one page, read from the measured height in onLayout and used as both the drag
     * range and the clamp bound.
     */
    private int viewHeight;
    /** 0 while the first page shows, 1 while the second does. */
    private int mPage;
    /**
     * Y of the last ACTION_DOWN, the origin used to find the drag direction.
     */
    private float mDownY;
    private ShowNextPageNotifier nextPageListener;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, 10f, new DragCallback());
    }

    public void setNextPageListener(ShowNextPageNotifier nextPageListener) {
        this.nextPageListener = nextPageListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        frameView1 = getChildAt(0);
        frameView2 = getChildAt(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize returns the spec size for an exact spec, so match_parent or a fixed height
        // gives each page the full height used in onLayout.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The first page is placed at top1 and the second directly below it, so the two always
        // move as a pair.
        viewHeight = getMeasuredHeight();
        // At rest the first page sits at 0 on page 0 and at -height on page 1. With height 1200,
        // page 1 puts it at -1200 and the second page at 0.
        int top1 = mPage == 0 ? 0 : -viewHeight;
        // While a drag or settle is running the current offset is kept; otherwise a relayout in
        // the middle of a gesture would snap the pages back to rest.
        if (mDragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE) {
            top1 = frameView1.getTop();
        }
        frameView1.layout(0, top1, getMeasuredWidth(), top1 + viewHeight);
        frameView2.layout(0, top1 + viewHeight, getMeasuredWidth(), top1 + 2 * viewHeight);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            // The down event must reach the helper so it records where the pointer started.
            // Returning false leaves the gesture with the children until a move claims it.
            mDragHelper.processTouchEvent(ev);
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - mDownY;
            // The page takes the gesture only where its content can scroll no further that way.
            View page = mPage == 0 ? frameView1 : frameView2;
            // On page 0, only an upward drag (dy < 0) whose content can't scroll further down
            // turns the page. On page 1, only a downward drag whose content is already at its top
            // does.
            boolean turn = mPage == 0 ? dy < 0 && !canScroll(page, 1) : dy > 0 && !canScroll(page, -1);
            if (turn && Math.abs(dy) > mDragHelper.getTouchSlop()) {
                // Past the slop the page is captured directly with the first pointer. Returning
                // true takes the rest of the gesture, which then arrives in onTouchEvent.
                mDragHelper.captureChildView(page, ev.getPointerId(0));
                return true;
            }
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            // A gesture that ends without being claimed resets the helper for the next down.
            mDragHelper.cancel();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Once the gesture is intercepted every event goes to the helper, and returning true keeps
        // the events coming here.
        mDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        // Each frame advances the settle started on release and schedules the next frame until the
        // settle finishes.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * Checks the view and then, recursively, its descendants. One visible scrollable view anywhere
     * in the page keeps the gesture with the content, and an invisible view never counts.
     */
    private static boolean canScroll(View view, int direction) {
        if (view.getVisibility() != VISIBLE) return false;
        if (ViewCompat.canScrollVertically(view, direction)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) return true;
            }
        }
        return false;
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the page on screen can be captured, so the hidden page is never dragged
            // directly.
            return child == (mPage == 0 ? frameView1 : frameView2);
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // A non-zero range lets the helper treat vertical motion as a drag and scale the
            // settle duration to it.
            return viewHeight;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            if (child == frameView1) {
                // The first page may move between -height and 0 and the second between 0 and
                // height, so the pair never leaves the two-page span.
                return Math.max(-viewHeight, Math.min(0, top));
            }
            return Math.max(0, Math.min(viewHeight, top));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // The other page moves with the dragged one.
            if (changedView == frameView1) {
                // The offset is the difference, so the second page's top ends at the first page's
                // top plus one height; with the first at -300 and height 1200, the second goes to
                // 900.
                frameView2.offsetTopAndBottom(top + viewHeight - frameView2.getTop());
            } else {
                frameView1.offsetTopAndBottom(top - viewHeight - frameView1.getTop());
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int finalTop;
            int next = mPage;
            if (releasedChild == frameView1) {
                // An upward fling faster than 300 px/s, or a drag beyond a sixth of the height,
                // turns the page. With height 1200 that means a top below -200.
                next = (yvel < -VEL_THRESHOLD || frameView1.getTop() < -viewHeight / DISTANCE_DIVISOR) ? 1 : 0;
                finalTop = next == 1 ? -viewHeight : 0;
            } else {
                // The mirror case: a downward fling, or the second page pulled down more than a
                // sixth of the height, goes back to page 0.
                next = (yvel > VEL_THRESHOLD || frameView2.getTop() > viewHeight / DISTANCE_DIVISOR) ? 0 : 1;
                // Returning settles the second page at height, and onViewPositionChanged brings
                // the first page back to 0.
                finalTop = next == 0 ? viewHeight : 0;
            }
            // The settle is animated through computeScroll; this invalidate only starts the first
            // frame.
            if (mDragHelper.settleCapturedViewAt(0, finalTop)) {
                ViewCompat.postInvalidateOnAnimation(DragLayout.this);
            }
            // mPage changes on release, before the settle ends, so a relayout during the animation
            // keeps the current offsets through the non-idle branch in onLayout.
            if (next != mPage) {
                mPage = next;
                if (nextPageListener != null) {
                    nextPageListener.onDragNext();
                }
            }
        }
    }
}
