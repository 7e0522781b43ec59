package com.dalrivik.shared.util;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listeners that give pressed feedback on buttons.
 */
public class TouchDownUtil {

    /**
     * Dims the view while it is pressed. The view's own background is left alone, and false is
     * returned so the click listener still receives the tap.
     */
    public static View.OnTouchListener touchDownGeneral() {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The alpha goes back to 1 on release, not to any alpha the view had
                        // before the press.
                        v.setAlpha(0.5f);
                        break;
                    case MotionEvent.ACTION_UP:
                    // CANCEL arrives when a parent takes the gesture, for example to scroll.
                    // Without it the view would stay dimmed.
                    case MotionEvent.ACTION_CANCEL:
                        v.setAlpha(1f);
                        break;
                }
                return false;
            }
        };
    }
}
