// Stand-in for the swipe library's SwipeLayout (not served): its last child is the surface, which
// slides aside, by a swipe or by open/close, to show a child behind it. The first child shows behind
// the surface when it moves right (DragEdge.Left), the child before the surface when it moves left
// (DragEdge.Right); with one child behind, it serves both edges.
package com.daimajia.swipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {

    /**
     * Only the horizontal edges exist in this stub; the library's DragEdge also has Top and
     * Bottom.
     */
    public enum DragEdge {
        Left,
        Right
    }

    public enum ShowMode {
        // The view behind stays in place while the surface slides off it.
        LayDown,
        // The view behind slides in beside the surface.
        PullOut
    }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final List<SwipeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private final int minFlingVelocity;
    private ShowMode showMode = ShowMode.PullOut;
    // The edge whose view is open, or is being opened; null when closed or closing.
    private DragEdge openEdge;
    // How far the surface is moved: right is positive.
    private int offset;
    private ValueAnimator animator;
    private boolean dragging;
    private float downX;
    private float downY;
    private int downOffset;
    private VelocityTracker velocityTracker;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    public void setShowMode(ShowMode showMode) {
        this.showMode = showMode;
        applyOffset();
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public void open(boolean smooth, DragEdge edge) {
        if (bottomView(edge) == null) {
            return;
        }
        for (SwipeListener listener : listeners) {
            listener.onStartOpen(this);
        }
        openEdge = edge;
        moveTo(openOffset(edge), smooth);
    }

    public void close(boolean smooth) {
        if (openEdge == null && offset == 0 && animator == null) {
            return;
        }
        for (SwipeListener listener : listeners) {
            listener.onStartClose(this);
        }
        openEdge = null;
        moveTo(0, smooth);
    }

    private View surfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private View bottomView(DragEdge edge) {
        if (getChildCount() < 2) {
            return null;
        }
        return getChildAt(edge == DragEdge.Left ? 0 : getChildCount() - 2);
    }

    private int openOffset(DragEdge edge) {
        int width = bottomView(edge).getWidth();
        return edge == DragEdge.Left ? width : -width;
    }

    private void moveTo(int target, boolean smooth) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (!smooth || target == offset) {
            setOffset(target);
            settled();
            return;
        }
        animator = ValueAnimator.ofInt(offset, target);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    animator = null;
                    settled();
                }
            }
        });
        animator.start();
    }

    private void settled() {
        for (SwipeListener listener : listeners) {
            if (openEdge != null) {
                listener.onOpen(this);
            } else {
                listener.onClose(this);
            }
        }
    }

    private void setOffset(int offset) {
        this.offset = offset;
        applyOffset();
        View surface = surfaceView();
        for (SwipeListener listener : listeners) {
            listener.onUpdate(this, surface.getLeft() + offset, surface.getTop());
        }
    }

    // Moves the surface by the offset and shows only the view behind it on the side it uncovers.
    private void applyOffset() {
        View surface = surfaceView();
        if (surface == null) {
            return;
        }
        surface.setTranslationX(offset);
        DragEdge edge = offset > 0 ? DragEdge.Left : offset < 0 ? DragEdge.Right : null;
        View shown = edge == null ? null : bottomView(edge);
        for (int i = 0; i < getChildCount() - 1; i++) {
            View bottom = getChildAt(i);
            bottom.setVisibility(bottom == shown ? VISIBLE : INVISIBLE);
            bottom.setTranslationX(0);
        }
        if (shown != null && showMode == ShowMode.PullOut) {
            shown.setTranslationX(edge == DragEdge.Left
                    ? surface.getLeft() + offset - shown.getRight()
                    : surface.getRight() + offset - shown.getLeft());
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        applyOffset();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // An edge opened before the first layout had no width to open by: it opens now.
        if (animator == null && !dragging) {
            offset = openEdge == null ? 0 : openOffset(openEdge);
        }
        applyOffset();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    startDrag();
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (!dragging && Math.abs(dx) > touchSlop) {
                    startDrag();
                }
                if (dragging) {
                    int max = bottomView(DragEdge.Left) == null ? 0 : openOffset(DragEdge.Left);
                    int min = bottomView(DragEdge.Right) == null ? 0 : openOffset(DragEdge.Right);
                    setOffset(Math.max(min, Math.min(max, downOffset + (int) dx)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float xvel = velocityTracker.getXVelocity();
                float yvel = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (dragging) {
                    dragging = false;
                    release(xvel, yvel);
                }
                return true;
        }
        return true;
    }

    private void startTouch(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        downOffset = offset;
    }

    private void startDrag() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        dragging = true;
        getParent().requestDisallowInterceptTouchEvent(true);
        for (SwipeListener listener : listeners) {
            if (openEdge == null) {
                listener.onStartOpen(this);
            } else {
                listener.onStartClose(this);
            }
        }
    }

    // Opens the uncovered side when the surface was flung towards it or moved past half its view;
    // closes otherwise.
    private void release(float xvel, float yvel) {
        for (SwipeListener listener : listeners) {
            listener.onHandRelease(this, xvel, yvel);
        }
        DragEdge edge = offset > 0 ? DragEdge.Left : offset < 0 ? DragEdge.Right : null;
        boolean open = false;
        if (edge != null) {
            if (Math.abs(xvel) > minFlingVelocity) {
                open = (xvel > 0) == (edge == DragEdge.Left);
            } else {
                // Half the view's width is the threshold here whatever the state before the drag;
                // the library by default opens a closed layout past a quarter of the width and
                // closes an open one below three quarters.
                open = Math.abs(offset) > Math.abs(openOffset(edge)) / 2;
            }
        }
        openEdge = open ? edge : null;
        moveTo(open ? openOffset(edge) : 0, true);
    }
}
