/*
 * Video view that lives inside its own black RelativeLayout wrapper; callers place the wrapper in
 * their layout instead of the video itself. The constructor builds the wrapper and covers it with
 * a centered play icon that opens FullScreenVideoActivity for the same url. It also attaches a
 * CMediaController that later draws its bar in the wrapper. A TimeUtil tracker follows playback:
 * start begins or resumes it, pause pauses it, and stopPlayback, completion or detaching stop it.
 */
package com.dalrivik.shared.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.dalrivik.shared.util.FullScreenVideoActivity;
import com.dalrivik.shared.util.TimeUtil;

public class CVideoView extends VideoView{
	
	private RelativeLayout wrapper;
	private MediaController mediaController;
   	private VideoView self = this;
    public TimeUtil tracker;
    private String url;

	public CVideoView(Context context, String url) {
		super(context);
        this.url = url;
        // Order matters: the overlay is added to the wrapper and the controller looks the wrapper
        // up, so the wrapper must exist first.
        initWrapper(context);
        initInitialOverlay(context);
        this.initMediaController(context);

        // VideoView keeps a single completion listener. A later setOnCompletionListener call would
        // replace this one, and tracking would no longer stop when the video ends.
        tracker = new TimeUtil("Android_VideoContentController");
        this.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                tracker.stopTracking();
            }
        });
    }

    private void initWrapper(Context context){
        if(wrapper == null) {
            wrapper = new RelativeLayout(context);
            // The video now has the wrapper as its parent, so adding the video to another layout
            // would throw; add getWrapperViewGroup() instead.
            wrapper.addView(this);
            wrapper.setBackgroundColor(Color.BLACK);
        }
    }

    private void initInitialOverlay(Context context){
        RelativeLayout overlay = new RelativeLayout(context);

        ImageView icon = new ImageView(context);
        overlay.addView(icon);

        // Added after the video and filling the wrapper, the overlay draws on top, so a click
        // anywhere on it opens the full-screen activity.
        overlay.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
                )
        );

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );

        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        icon.setLayoutParams(lp);

        icon.setImageResource(android.R.drawable.ic_media_play);

        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FullScreenVideoActivity.class);
                intent.putExtra("url", url);
                context.startActivity(intent);
            }
        });

        wrapper.addView(overlay);

    }

    private void initMediaController(Context context){
        CMediaController mediaController = new CMediaController(context, this);
        mediaController.setAnchorView(this);
        mediaController.setMediaPlayer(this);
        this.setMediaController(mediaController);
    }

	public ViewGroup getWrapperViewGroup(){
		return wrapper;
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
        // The video always fills its wrapper; the requested params are applied to the wrapper instead.
        super.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        // The caller's size and position land on the wrapper, which centers its content.
        wrapper.setLayoutParams(params);
        wrapper.setGravity(Gravity.CENTER);
	}

	@Override
	public void setTag(Object tag) {
		super.setTag(tag);
		// Mirrored so that code holding either view reads the same tag.
		wrapper.setTag(tag);
	}

	@Override
	public void setMediaController(MediaController controller) {
		super.setMediaController(controller);
		mediaController = controller;
	}

    @Override
    public void start() {
        Log.w("TimeUtilVideo", "Video Starting");
        super.start();
        if (tracker != null) {
            // The first start begins tracking. A later start, for example after pause, resumes the
            // same timer instead of starting over.
            if (!tracker.getIsStarted()) {
                tracker.startTracking();
            } else {
                tracker.resumeTimer();
            }
        }
    }

    @Override
    public void resume() {
        Log.w("TimeUtilVideo", "Video Resuming");
        super.resume();
        // Timer calls are made only once tracking has started, so resuming, pausing or stopping
        // before the first start leaves the tracker untouched.
        if (tracker.getIsStarted()) {
            tracker.resumeTimer();
        }
    }

    @Override
    public void pause() {
        Log.w("TimeUtilVideo", "Video Pausing" + " | Current Position: " + this.getCurrentPosition());
        super.pause();
        if (tracker.getIsStarted()) {
            tracker.pauseTimer();
        }
    }

    @Override
    public void stopPlayback() {
        Log.w("TimeUtilVideo", "Video Stop Tracking");
        super.stopPlayback();
        if (tracker.getIsStarted()) {
            tracker.stopTracking();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        Log.w("TimeUtilVideo", "Video Stop Tracking");
        super.onDetachedFromWindow();
        // Detaching, for example when the screen holding the video is torn down, ends tracking
        // even if stopPlayback was never called.
        if (tracker.getIsStarted()) {
            tracker.stopTracking();
        }
    }
}
