/*
 * Turns horizontal swipes on a view into slide changes in a ViewFlipper, and keeps one of three
 * radio buttons checked to mark the current slide. The touch listener stores the x position when
 * the finger goes down and compares it with the x position when it lifts. showNext and
 * showPrevious then animate the flipper and move pos, which wraps around at both ends.
 */
package com.dalrivik.iflix.view.splashscreen;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.ViewFlipper;

import com.dalrivik.iflix.R;

class Slider {
    private ViewFlipper flipper;
    private Context context;
    /**
     * X coordinates in pixels, truncated to int; written on press and read on release by the same
     * listener.
     */
    private int downX;
    private int upX;

    /**
     * A swipe must travel strictly more than this many pixels to change slide.
     */
    private final int SlideOffset = 100;

    /**
     * Index of the current slide in rb, kept within 0..numOfSlides-1 by wrapping; it starts at 0
     * to match the flipper's first child.
     */
    private int pos = 0;

    private int numOfSlides = 3;

    private RadioButton[] rb = new RadioButton[numOfSlides];

    public Slider(Activity activity) {
        context = activity;
        flipper = (ViewFlipper) activity.findViewById(R.id.viewFlipper1);
        rb[0] = (RadioButton) activity.findViewById(R.id.rb1);
        rb[1] = (RadioButton) activity.findViewById(R.id.rb2);
        rb[2] = (RadioButton) activity.findViewById(R.id.rb3);
    }

    /**
     * Sets a touch listener on the given view that flips to the next or previous
     * slide when the user swipes horizontally further than SlideOffset.
     *
     * @param resource View
     */
    public void setScroller(View resource) {
        resource.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                boolean result = true;

                // Returning true for ACTION_DOWN keeps the view receiving the rest of the gesture,
                // including ACTION_UP; moves and other actions return false.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = (int) event.getX();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    upX = (int) event.getX();

                    // Example: down at 300 and up at 150 gives downX - upX = 150 > 100, so
                    // showNext runs. A travel of exactly 100 does nothing.
                    if (upX - downX > SlideOffset) {
                        showPrevious();
                    } else if (downX - upX > SlideOffset) {
                        showNext();
                    }
                } else {
                    result = false;
                }
                return result;
            }
        });
    }

    /**
     * Show Next Slide in Flipper
     */
    private void showNext() {
        flipper.setInAnimation(context, R.anim.view_transition_in_left);
        flipper.setOutAnimation(context, R.anim.view_transition_out_left);
        flipper.showNext();

        // Unchecks the current button, then advances; pos 2 becomes 3 and wraps to 0.
        rb[pos++].setChecked(false);
        if (pos >= numOfSlides)
            pos = 0;

        rb[pos].setChecked(true);
    }

    /**
     * Show Previous Slide in Flipper
     */
    private void showPrevious() {
        flipper.setInAnimation(context, R.anim.view_transition_in_right);
        flipper.setOutAnimation(context, R.anim.view_transition_out_right);
        flipper.showPrevious();

        // pos 0 becomes -1 and wraps to numOfSlides - 1 = 2.
        rb[pos--].setChecked(false);
        if (pos < 0)
            pos = numOfSlides - 1;

        rb[pos].setChecked(true);
    }
}
