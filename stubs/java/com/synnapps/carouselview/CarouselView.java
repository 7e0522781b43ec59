// Stand-in for the carousel library's CarouselView (not served): shows one page at a time, made by
// its ViewListener, and moves to the next or previous page on a horizontal swipe.
package com.synnapps.carouselview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Pages change only on release, at once and without animation, and never on their own; the
 * library's CarouselView shows them in a ViewPager with page indicators and by default also moves
 * on by a timer.
 */
public class CarouselView extends FrameLayout {
    private final int touchSlop;
    private int pageCount;
    private int currentPage;
    private ViewListener viewListener;
    private float downX;
    private float downY;

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        showPage(Math.min(currentPage, Math.max(pageCount - 1, 0)));
    }

    public void setViewListener(ViewListener viewListener) {
        this.viewListener = viewListener;
        showPage(currentPage);
    }

    private void showPage(int page) {
        currentPage = page;
        removeAllViews();
        if (viewListener != null && pageCount > 0) {
            addView(viewListener.setViewForPosition(page));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                if (dx < -touchSlop && currentPage < pageCount - 1) {
                    showPage(currentPage + 1);
                } else if (dx > touchSlop && currentPage > 0) {
                    showPage(currentPage - 1);
                }
                return true;
        }
        return true;
    }
}
