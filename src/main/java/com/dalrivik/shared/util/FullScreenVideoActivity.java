/*
 * Builds a black full-screen frame in code with a centred VideoView. It picks the cached file or
 * the remote URL as the source, attaches playback controls and starts playing at once.
 */
package com.dalrivik.shared.util;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.dalrivik.iflix.constant.Constant;

import java.io.File;

/**
 * Plays the video of the "url" extra full screen, from the cached copy when there is one, as
 * ContentDisplayer does inline.
 */
public class FullScreenVideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so the layout is built only
        // after these calls.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        FrameLayout frame = new FrameLayout(this);
        frame.setBackgroundColor(Color.BLACK);
        VideoView videoView = new VideoView(this);
        // Full width and its own height, centred, so the video sits in the middle of the black
        // frame.
        frame.addView(videoView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(frame);

        String url = getIntent().getStringExtra("url");
        // The "url" extra is required. The cache name is the URL's last path segment: a URL ending
        // /media/intro.mp4 looks for intro.mp4 in Constant.ImageDir.
        File mFile = new File(Constant.ImageDir, url.substring(url.lastIndexOf("/") + 1));
        if (mFile.exists()) {
            videoView.setVideoPath(mFile.getPath());
        } else {
            videoView.setVideoURI(Uri.parse(url));
        }
        MediaController mediaController = new MediaController(this);
        // Anchoring places the controls over the video view.
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.start();
    }
}
