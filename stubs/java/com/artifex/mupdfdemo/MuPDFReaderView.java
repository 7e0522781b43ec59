// Stand-in for the MuPDF library's MuPDFReaderView (not served): shows one page view of its adapter
// at a time, and turns pages on a horizontal fling.
package com.artifex.mupdfdemo;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MuPDFReaderView extends FrameLayout {
    private final GestureDetector gestureDetector;
    private MuPDFPageAdapter adapter;
    private int mCurrent;

    public MuPDFReaderView(Context context) {
        super(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (velocityX < 0) {
                    smartMoveForwards();
                } else {
                    smartMoveBackwards();
                }
                return true;
            }
        });
    }

    public void setAdapter(MuPDFPageAdapter adapter) {
        this.adapter = adapter;
        mCurrent = 0;
        showPage();
    }

    public int getDisplayedViewIndex() {
        return mCurrent;
    }

    public int getmCurrent() {
        return mCurrent;
    }

    // An index outside the document is ignored.
    public void setDisplayedViewIndex(int index) {
        if (adapter != null && index >= 0 && index < adapter.getCount()) {
            mCurrent = index;
            showPage();
        }
    }

    public void smartMoveForwards() {
        setDisplayedViewIndex(mCurrent + 1);
    }

    public void smartMoveBackwards() {
        setDisplayedViewIndex(mCurrent - 1);
    }

    // Moves back by the given number of pages, stopping at the first.
    public void smartMoveBackwardsToBegin(int pages) {
        setDisplayedViewIndex(Math.max(0, mCurrent - pages));
    }

    private void showPage() {
        removeAllViews();
        if (adapter != null && adapter.getCount() > 0) {
            addView(adapter.getView(mCurrent, null, this));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
