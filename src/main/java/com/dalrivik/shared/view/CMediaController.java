/*
 * Media controller that, while shown, moves MediaController's own root view into a bottom-aligned
 * overlay inside the video view's wrapper, and returns it to its original parent on hide. It
 * reaches the private fields by reflection. The constructor probes them once; if that fails, show
 * and hide act as the plain controller. isShowing keeps each move paired with one restore.
 */
package com.dalrivik.shared.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.RelativeLayout;

import java.lang.reflect.Field;

public class CMediaController extends MediaController{

    private Context context;
    private CVideoView videoView;
    private ViewGroup mRootParent;
    private View mRoot;
    private RelativeLayout overlay;
    /**
     * Cleared by sanityCheck when a reflective lookup fails, and never set back to true.
     */
    private boolean OVERRIDE_ENABLED = true;
    private boolean isShowing = false;

    public CMediaController(Context context, CVideoView videoView) {
        super(context);
        this.context = context;
        this.videoView = videoView;
        sanityCheck();
    }

    private void sanityCheck() {
        try {
            View v = (View) getParentField("mDecor");
            v = (View) getParentField("mRoot");
        } catch (Exception e) {
            e.printStackTrace();
            OVERRIDE_ENABLED = false;
        }
    }

    @Override
    public void show() {
        super.show();
        if (OVERRIDE_ENABLED) {
            // Skipped while already showing, because mRoot would already sit in the overlay and
            // adding it again would throw.
            if(!this.isShowing){
                try {
                    mRoot = (View) getParentField("mRoot");
                    mRootParent = (ViewGroup) mRoot.getParent();

                    if (mRootParent != null) {
                        mRootParent.removeView(mRoot);
                    }

                    // The overlay is built and attached to the wrapper only once. After that it is
                    // reused and toggled between visible and gone.
                    if (overlay == null) {
                        overlay = new RelativeLayout(context);
                        overlay.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT));
                        videoView.getWrapperViewGroup().addView(overlay);
                    }
                    overlay.setVisibility(View.VISIBLE);

                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    mRoot.setLayoutParams(lp);
                    overlay.addView(mRoot);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Set regardless of the override or an exception above.
        this.isShowing = true;
    }

    @Override
    public void hide() {
        if (OVERRIDE_ENABLED) {
            if(this.isShowing){
                if (overlay != null) {
                    overlay.removeView(mRoot);
                    overlay.setVisibility(View.GONE);
                }
                // Restores the root to the parent recorded in show, only when removing it from the
                // overlay left it detached.
                if (mRoot.getParent() == null) {
                    mRootParent.addView(mRoot);
                }
            }
        }
        this.isShowing = false;
        super.hide();
    }

    private Object getParentField(String field) throws Exception {
        // Searches only the immediate superclass, so MediaController's fields are found only while
        // the runtime class is exactly CMediaController.
        Field f = this.getClass().getSuperclass().getDeclaredField(field);
        f.setAccessible(true);
        return f.get(this);
    }
}
