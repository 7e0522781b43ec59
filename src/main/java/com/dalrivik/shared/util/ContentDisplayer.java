/*
 * Turns Content items into Android views and appends them to a LinearLayout, one view per item,
 * chosen by the item's MIME type. The public entry points wrap a single item in a list, or first
 * drop items whose type is not allowed. Then convertContentToViews builds a table from MIME type
 * to handler and runs the matching handler for each item in order. PDFs and zipped Articulate
 * packages are looked up in Constant.ImageDir under a name taken from the URL's last path segment
 * and are downloaded first when absent, so their views arrive later through a callback. Video,
 * HTML, YouTube and PDF views keep an OnPauseAndResumeTag in their view tag, so the hosting screen
 * can pause and resume playback or restore a PDF page.
 */
package com.dalrivik.shared.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.view.GestureDetectorCompat;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.artifex.mupdfdemo.AsyncTask;
import com.artifex.mupdfdemo.FilePicker;
import com.artifex.mupdfdemo.MuPDFCore;
import com.artifex.mupdfdemo.MuPDFPageAdapter;
import com.artifex.mupdfdemo.MuPDFReaderView;
import com.artifex.mupdfdemo.PDFHandler;
import com.bumptech.glide.Glide;
import com.dalrivik.iflix.R;
import com.dalrivik.iflix.constant.Constant;
import com.dalrivik.iflix.view.FullScreenWebViewActivity;
import com.dalrivik.iflix.webservice.FileDownloader;
import com.dalrivik.shared.view.CTextView;
import com.dalrivik.shared.view.CVideoView;
import com.bravenix.dalrivik.Content;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the activity used for inflating layouts, starting intents and loading images with Glide,
 * plus the course id stamped onto video tracking.
 */
public class ContentDisplayer {

    private Activity activity;
    /**
     * Stays 0 unless the two-argument constructor is used; only handleVideo reads it.
     */
    private long courseId;

    public ContentDisplayer(Activity activity) {
        this.activity = activity;
    }

    public ContentDisplayer(Activity activity, long courseId) {
        this.activity = activity;
        this.courseId = courseId;
    }

    /**
     * Wraps the item in a fresh mutable list because the filtering overload removes entries from
     * the list it is given.
     */
    public void createContentViewsAndAdd(LinearLayout contentHolder, Content content, List<String> mimeTypesAllowed) {
        final List<Content> dynamicContents = new ArrayList<>();
        dynamicContents.add(content);
        createContentViewsAndAdd(contentHolder, dynamicContents, mimeTypesAllowed);
    }

    /**
     * Removes, in place, every item whose MIME type is not in the allowed list, then renders the
     * rest. Matching is exact and case-sensitive via List.contains. A null or empty allowed list
     * renders nothing at all rather than everything.
     */
    private void createContentViewsAndAdd(LinearLayout contentHolder, List<Content> dynamicContents, List<String> mimeTypesAllowed) {
        if (null != mimeTypesAllowed && !mimeTypesAllowed.isEmpty()) {
            final List<Content> toRemove = new ArrayList<>();
            for (final Content c : dynamicContents) {
                if (!mimeTypesAllowed.contains(c.getMimeType())) {
                    toRemove.add(c);
                }
            }
            // Removal waits until after the loop because removing inside a for-each would throw
            // ConcurrentModificationException.
            dynamicContents.removeAll(toRemove);
            createContentViewsAndAdd(contentHolder, dynamicContents);
        }
    }

    /**
     * Same single-item wrapping as above, but with no type filter applied.
     */
    public void createContentViewsAndAdd(LinearLayout contentHolder, Content content) {
        final List<Content> dynamicContents = new ArrayList<>();
        dynamicContents.add(content);
        createContentViewsAndAdd(contentHolder, dynamicContents);
    }

    public void createContentViewsAndAdd(LinearLayout contentHolder, List<Content> dynamicContents) {
        convertContentToViews(contentHolder, dynamicContents);
    }

    /**
     * Convert each content into a corresponding view and add it to the content container on the screen
     *
     * @param contentHolder
     * @param dynamicContents
     */
    private void convertContentToViews(final LinearLayout contentHolder, List<Content> dynamicContents) {
        // The table is rebuilt on each call because every Command captures this call's
        // contentHolder.
        final Map<String, Command> map = new HashMap<>();

        map.put("video/mp4", new Command() {
            @Override
            public void exec(Content content) {
                handleVideo(contentHolder, content);
            }
        });
        map.put("text/plain", new Command() {
            @Override
            public void exec(Content content) {
                handlePlainText(contentHolder, content);
            }
        });
        map.put("text/html", new Command() {
            @Override
            public void exec(Content content) {
                handleHtml(contentHolder, content);
            }
        });
        map.put("text/url", new Command() {
            @Override
            public void exec(Content content) {
                handleUrl(contentHolder, content);
            }
        });
        map.put("x-mailto", new Command() {
            @Override
            public void exec(Content content) {
                handleEmail(contentHolder, content);
            }
        });
        // Three image keys, png, jpg and jpeg, all share handleImage.
        map.put("image/png", new Command() {
            @Override
            public void exec(Content content) {
                handleImage(contentHolder, content);
            }
        });
        map.put("image/jpg", new Command() {
            @Override
            public void exec(Content content) {
                handleImage(contentHolder, content);
            }
        });
        map.put("image/jpeg", new Command() {
            @Override
            public void exec(Content content) {
                handleImage(contentHolder, content);
            }
        });
        map.put("application/pdf", new Command() {
            @Override
            public void exec(Content content) {
                handlePdf(contentHolder, content);
            }
        });
        map.put("video/youtube", new Command() {
            @Override
            public void exec(Content content) {
                handleYoutube(contentHolder, content);
            }
        });
        map.put("application/vnd.dalrivik.articulate+zip", new Command() {
            @Override
            public void exec(Content content) {
                handleArticulate(contentHolder, content);
            }
        });
        // Null items, items without a MIME type and types with no table entry are skipped
        // silently. Views are appended in list order, except that PDF and Articulate views added
        // after a download can land after the views of later items.
        for (Content content : dynamicContents) {
            if (content != null) {
                String mimeType = content.getMimeType();
                if (mimeType != null && map.containsKey(mimeType)) {
                    map.get(mimeType.toLowerCase()).exec(content);
                }
            }
        }
    }

    private void handlePlainText(LinearLayout contentHolder, Content content) {
        CTextView tv = new CTextView(activity.getApplicationContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // setMargins and setPadding take raw pixels, so these gaps are not scaled for screen
        // density.
        layoutParams.setMargins(12, 14, 12, 12);
        tv.setLayoutParams(layoutParams);
        tv.setTextSize(15);
        tv.setTextColor(Color.DKGRAY);
        tv.setFontFamily("regular");
        tv.setPadding(8, 8, 8, 8);
        tv.setText(content.getValue());
        contentHolder.addView(tv);
    }

    /**
     * Looks for a cached copy named after the URL's last path segment; for example, the value
     * "files/guide.pdf" gives "guide.pdf" in Constant.ImageDir. If the copy exists, the reader is
     * built at once. Otherwise the URL is downloaded on the thread-pool executor, and the success
     * callback builds the reader from that same path.
     */
    private void handlePdf(final LinearLayout contentHolder, Content content) {
        final String url = content.getValue();
        String pdfname = url.substring(url.lastIndexOf("/") + 1);
        final File mFile = new File(Constant.ImageDir, pdfname);
        if (mFile.exists()) {
            contentHolder.addView(getPdfView(url));
        } else {
            ArrayList<String> filesToDownload = new ArrayList<String>();
            filesToDownload.add(url);
            FileDownloader fileDownloader = new FileDownloader(activity,
                    new HttpCallback() {
                        @Override
                        public void success(Object result) {
                            contentHolder.addView(getPdfView(url));
                        }

                        @Override
                        public void failure(String FailureMessage) {
                            // On failure only a toast is shown, and no view is added for this
                            // item.
                            GeneralUtil.toastShort("File cannot be downloaded.");
                        }
                    }, filesToDownload);
            fileDownloader.executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR, "");
        }
    }

    /**
     * Opens the cached file with MuPDFCore, sizes a MuPDFReaderView to fit the screen, wires
     * gestures and a PDFHandler to it, and places it inside the inflated wrapper. Any exception
     * during setup is only printed, and the inflated root is still returned, possibly with no
     * reader inside.
     */
    private View getPdfView(final String url) {
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View rootView = inflater.inflate(R.layout.mupdf_wrapper, null,
                false);
        final String pdfname = url.substring(url.lastIndexOf("/") + 1);

        // A picker callback that does nothing; it is passed to the page adapter only to fill that
        // constructor argument.
        FilePicker.FilePickerSupport filePickerSupport = new FilePicker.FilePickerSupport() {
            @Override
            public void performPickFor(FilePicker filePicker) {

            }
        };
        File pdfFile = new File(Constant.ImageDir, pdfname);
        final RelativeLayout mupdfWrapper = (RelativeLayout) rootView.findViewById(R.id.mupdf_wrapper);
        MuPDFCore mMuPDFCore = null;
        String path = pdfFile.getPath();
        try {

            mMuPDFCore = new MuPDFCore(activity.getApplicationContext(), path);

            MuPDFPageAdapter adapter = new MuPDFPageAdapter(activity.getApplicationContext(), filePickerSupport, mMuPDFCore);
            // Both maxima start at 100, so the box is at least 100 by 100, even for tiny pages or
            // a document with no pages. The loop then keeps the widest width and the tallest
            // height across all pages, which may come from different pages.
            float maxPdfPageWt = 100;
            float maxPdfPageHt = 100;
            for (int i = 0; i < mMuPDFCore.countPages(); i++) {
                PointF size = mMuPDFCore.getPageSize(i);
                if (size != null && size.x > maxPdfPageWt) {
                    maxPdfPageWt = size.x;
                }

                if (size != null && size.y > maxPdfPageHt) {
                    maxPdfPageHt = size.y;
                }
            }

            PointF pdfSize = new PointF(maxPdfPageWt, maxPdfPageHt);

            Point displaySize = new Point();
            final WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

            windowManager.getDefaultDisplay().getSize(displaySize);

            // The scale fits the box inside the screen width less 30 pixels and the full screen
            // height. For example, on a 1080x1920 display with a 612x792 box: 1050/612 is about
            // 1.716 and 1920/792 is about 2.424, so 1.716 is used and the height becomes
            // (int)(792*1.716), which is 1358.
            float mSourceScale = Math.min((displaySize.x - 30) / pdfSize.x, displaySize.y / pdfSize.y);
            int scaledPdfHeight = (int) (pdfSize.y * mSourceScale);

            MuPDFReaderView mDocView = new MuPDFReaderView(activity.getApplicationContext());
            // The width uses the same 30-pixel inset as the scale, so the view and the fitted page
            // match horizontally.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(displaySize.x - 30, scaledPdfHeight);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            mDocView.setLayoutParams(lp);
            mDocView.setAdapter(adapter);

            // The handler needs the root as a LinearLayout, so the mupdf_wrapper layout's root
            // must be a LinearLayout or this cast throws and is swallowed by the catch below.
            final PDFHandler handler = new PDFHandler((LinearLayout) rootView, activity.getApplicationContext(), mMuPDFCore, mDocView, path);
            handler.setup();

            // Single tap toggles full screen, horizontal flings turn pages
            class TapListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
                private GestureDetectorCompat mDetector;
                private PDFHandler mHandler;

                /**
                 * SimpleOnGestureListener also implements OnDoubleTapListener; registering it that
                 * way is what delivers onSingleTapConfirmed, which fires only once a double tap
                 * has been ruled out.
                 */
                TapListener(PDFHandler handler) {
                    mDetector = new GestureDetectorCompat(activity.getApplicationContext(), this);
                    mHandler = handler;
                    mDetector.setOnDoubleTapListener(this);
                }
                /**
                 * When the detector reports an event as handled, onTouch returns true, and that
                 * event never reaches the reader view's own onTouchEvent.
                 */
                public boolean onTouch(View v, MotionEvent event) {
                    return mDetector.onTouchEvent(event);
                }
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    mHandler.fullScreen();
                    return true;
                }
                /**
                 * Consumes scrolls without moving anything, so dragging does not pan the reader
                 * view.
                 */
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    return true;
                }
                /**
                 * Only the sign matters: a positive horizontal velocity, a rightward swipe, goes
                 * back one page, while zero or negative goes forward. Mostly vertical flings
                 * therefore also turn pages.
                 */
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    if(velocityX > 0) {
                        mHandler.prevPage();
                    } else {
                        mHandler.nextPage();
                    }
                    return true;
                }

                @Override
                public boolean onDown(MotionEvent motionEvent) {
                    return true;
                }
            }

            mDocView.setOnTouchListener(new TapListener(handler));

            // Jumps to the page number saved under this file name, so reopening the document
            // resumes where it was left.
            handler.goToDisplayedPageNumber(PDFHandler.retrieveDisplayedPageNumber(pdfname));

            mupdfWrapper.addView(mDocView);
            RelativeLayout mupdfwrapper = (RelativeLayout) rootView.findViewById(R.id.mupdf_wrapper);
            mupdfwrapper.setGravity(Gravity.CENTER_HORIZONTAL);

            final PDFHandler handlerFinal = handler;
            final String pdfNameFinal = pdfname;

            // Pause does nothing here; resume re-reads the saved page and jumps to it again,
            // picking up any change made while the screen was away.
            rootView.setTag(new OnPauseAndResumeTag() {
                @Override
                public void onPause() {
                }

                @Override
                public void onResume() {
                    handlerFinal.goToDisplayedPageNumber(PDFHandler.retrieveDisplayedPageNumber(pdfNameFinal));
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return rootView;
    }

    /**
     * Builds a tappable link card. The layout with a thumbnail is used when the thumbnail URL is
     * non-null and non-empty, otherwise a text-only one; both layouts must contain title_url,
     * subtitle_url and url_address.
     */
    private void handleUrl(final LinearLayout contentHolder, Content content) {
        final String url = content.getValue();
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view;
        if (content.getThumbnailUrl() != null && !content.getThumbnailUrl().equals("")) {
            view = inflater.inflate(R.layout.new_url_layout, null, false);
            view.setPadding(0, 14, 0, 14);
            ImageView imageUrl = (ImageView) view.findViewById(R.id.image_url);
            // The thumbnail URL goes through SharedAccessSignatureUtil.prepareUrl before Glide
            // loads it asynchronously into the image.
            Glide.with(activity)
                    .load(SharedAccessSignatureUtil.prepareUrl(content.getThumbnailUrl()))
                    .into(imageUrl);
        } else {
            view = inflater.inflate(R.layout.new_url_no_img, null, false);
            view.setPadding(0, 14, 0, 14);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 10, 0, 10);
        view.setLayoutParams(layoutParams);
        // An empty title or subtitle hides its TextView instead of leaving a blank row.
        if (content.getTitle().equals("")) {
            view.findViewById(R.id.title_url).setVisibility(View.GONE);
        } else {
            ((TextView) view.findViewById(R.id.title_url)).setText(content.getTitle());
        }
        if (content.getSubtitle() == null || content.getSubtitle().equals("")) {
            view.findViewById(R.id.subtitle_url).setVisibility(View.GONE);
        } else {
            ((TextView) view.findViewById(R.id.subtitle_url)).setText(content.getSubtitle());
        }
        TextView textView = (TextView) view.findViewById(R.id.url_address);
        textView.setText(content.getValue());
        // The underline flag is ORed in so the text view's existing paint flags are kept.
        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap opens the raw value with ACTION_VIEW, letting the system pick the app that
                // handles that URI.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                i.setData(Uri.parse(url));
                activity.startActivity(i);
            }
        });
        contentHolder.addView(view);
    }

    /**
     * Reuses url_layout with an email icon and the address as its text, with the title hidden. A
     * tap starts a send intent carrying the address as the single recipient and a fixed subject
     * line.
     */
    private void handleEmail(final LinearLayout contentHolder, Content content) {
        final String emailAddress = content.getValue();
        View view;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.url_layout, null, false);
        view.setPadding(0, 14, 0, 14);
        LinearLayout mContentContainer = (LinearLayout) view.findViewById(R.id.content_container);
        ImageView mContentIcon = (ImageView) mContentContainer.findViewById(R.id.content_icon);
        CTextView mContentTitle = (CTextView) mContentContainer.findViewById(R.id.content_title);
        CTextView mContentText = (CTextView) mContentContainer.findViewById(R.id.content_text);
        mContentIcon.setImageResource(R.drawable.email_icon);
        mContentTitle.setVisibility(View.GONE);
        mContentText.setText(emailAddress);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                // NEW_TASK makes the composer start in its own task rather than on top of this
                // activity's task.
                emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                emailIntent.setType("text/xml");
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{emailAddress});
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Enquriy from Mobile App");
                activity.startActivity(emailIntent);
            }
        });
        contentHolder.addView(view);
    }

    /**
     * Configures the video's tracker with the content id, the multipart item id and this
     * displayer's course id before playback is set up.
     */
    private void handleVideo(final LinearLayout contentHolder, final Content content) {
        final String url = content.getValue();
        final CVideoView videoView = new CVideoView(activity, url);
        videoView.tracker.setContentId(content.getId());
        videoView.tracker.setMultipartItemId(content.getMultipartItemId());
        videoView.tracker.setCourseId(courseId);
        // The height is 40% of the stored screen height; for example, 1920 gives 768 pixels, while
        // the width fills the holder.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (Constant.ScreenSize.Height * 0.4f));
        lp.setMargins(0, 18, 0, 10);
        videoView.setLayoutParams(lp);

        // A local file named after the last path segment is played when present; otherwise the URL
        // is streamed.
        String VideoName = url.substring(url.lastIndexOf("/") + 1);
        final File mFile = new File(Constant.ImageDir, VideoName);
        if (mFile.exists()) {
            videoView.setVideoPath(mFile.getPath());
        } else {
            videoView.setVideoURI(Uri.parse(url));
        }

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                switch (what) {
                    case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                        GeneralUtil.toastShort("Unsupported video codec!");
                        break;
                    default:
                        GeneralUtil.toastShort("Unable to play this video");
                }
                // Returning true marks the error as handled after the toast; under MediaPlayer
                // rules, returning false would also trigger the completion listener.
                return true;
            }
        });
        // Lets the host pause and resume playback along with its own lifecycle.
        videoView.setTag(new OnPauseAndResumeTag() {
            @Override
            public void onPause() {
                videoView.pause();
            }

            @Override
            public void onResume() {
                videoView.resume();
            }
        });

        // The wrapper group is added rather than the video view itself, so whatever CVideoView
        // places around the video is shown too.
        contentHolder.addView(videoView.getWrapperViewGroup());
    }

    /**
     * Treats the value as a video code and embeds it in an iframe that points at the YouTube embed
     * URL, at 40% of the screen height.
     */
    private void handleYoutube(final LinearLayout mContentContainerLayout, final Content content) {
        final WebView webView = new WebView(activity.getApplicationContext());
        String videoCode = content.getValue();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (Constant.ScreenSize.Height * 0.4f));
        params.setMargins(0, 1, 0, 1);
        // WebView JavaScript timers are process-wide, so this restarts them in case another
        // WebView paused them.
        webView.resumeTimers();
        webView.setLayoutParams(params);
        // Uri.encode escapes the code, so a double quote or a space in it cannot end the src
        // attribute.
        String html = "<iframe class=\"youtube-player\" style=\"border: 0; width: 100%; height: 95%; padding:0px; margin:0px\" id=\"ytplayer\" type=\"text/html\" src=\"https://www.youtube.com/embed/" + Uri.encode(videoCode) + "?fs=0\" frameborder=\"0\">\n</iframe>";

        // JavaScript must be on for the embedded player to run, and a WebChromeClient is attached
        // for its browser-level callbacks.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // After loading, the background becomes white with alpha 1 of 255, which is almost
                // fully transparent.
                webView.setBackgroundColor(Color.argb(1, 255, 255, 255));
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.w("ContentDisplayer", "ERROR: " + description);
            }
        });

        // Pausing the WebView stops its media and page activity while the host is paused.
        webView.setTag(new OnPauseAndResumeTag() {
            @Override
            public void onPause() {
                webView.onPause();
            }

            @Override
            public void onResume() {
                webView.onResume();
            }
        });

        mContentContainerLayout.addView(webView);
    }

    /**
     * Derives the package folder name from the last path segment without its extension; for
     * example, "files/course1.zip" gives "course1". The value needs a dot after its last slash, or
     * substring throws. An existing folder of that name is shown at once; otherwise the file is
     * downloaded first.
     */
    private void handleArticulate(final LinearLayout contentHolder, final Content content) {
        String url = content.getValue();
        String folderName = url.substring(url.lastIndexOf('/') + 1, url.lastIndexOf("."));
        File file = new File(Constant.ImageDir, folderName);
        if (file.exists()) {
            contentHolder.addView(getArticulateView(folderName));
        } else {
            ArrayList<String> filesToDownload = new ArrayList<>();
            filesToDownload.add(url);
            final String folderNameFinal = folderName;
            FileDownloader fileDownloader = new FileDownloader(activity,
                    new HttpCallback() {
                        @Override
                        public void success(Object result) {
                            contentHolder.addView(getArticulateView(folderNameFinal));
                        }

                        @Override
                        public void failure(String FailureMessage) {
                            GeneralUtil.toastShort("File cannot be downloaded.");
                        }
                    }, filesToDownload);
            // Uses the downloader's plain execute, unlike the PDF path, which runs on the
            // thread-pool executor.
            fileDownloader.execute();
        }
    }

    /**
     * Shows a thumbnail from story_content, falling back to quiz_content. When neither file
     * decodes, BitmapFactory returns null and the image stays empty, but it is still tappable.
     */
    private View getArticulateView(final String folderName) {
        RelativeLayout articulateLayout = (RelativeLayout) ((LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.articulate_layout, null, false);
        File mFile = new File(Constant.ImageDir, folderName + "/story_content/thumbnail.jpg");
        if (!mFile.exists()) {
            mFile = new File(Constant.ImageDir, folderName + "/quiz_content/thumbnail.jpg");
        }
        ImageView thumbnail = (ImageView) articulateLayout.findViewById(R.id.articulate_thumbnail);
        LinearLayout.LayoutParams lm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        Bitmap bp = BitmapFactory.decodeFile(mFile.getPath());
        thumbnail.setImageBitmap(bp);
        thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap opens FullScreenWebViewActivity, passing the folder name under the
                // "folderName" extra.
                Intent intent = new Intent(activity, FullScreenWebViewActivity.class);
                intent.putExtra("folderName", folderName);
                activity.startActivity(intent);
            }
        });
        return articulateLayout;
    }

    /**
     * Treats the value as HTML markup and renders it inline with JavaScript on, using a null base
     * URL so relative links have nothing to resolve against.
     */
    private void handleHtml(LinearLayout contentHolder, final Content content) {
        final String html = content.getValue();
        final WebView webView = new WebView(activity.getApplicationContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 1, 0, 1);
        webView.setLayoutParams(params);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setWebChromeClient(new WebChromeClient());
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(true);
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                webView.setBackgroundColor(Color.argb(1, 255, 255, 255));
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.w("ContentDisplayer", "ERROR: " + description);
            }

            // Every link tap inside the HTML opens outside the app through ACTION_VIEW, and
            // returning true stops the WebView from loading it itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Context ctx = view.getContext();
                Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // The WebView was created with the application context, which cannot start an
                // activity without NEW_TASK.
                browser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(browser);
                return true;
            }
        });

        webView.setTag(new OnPauseAndResumeTag() {
            @Override
            public void onPause() {
                webView.onPause();
            }

            @Override
            public void onResume() {
                webView.onResume();
            }
        });

        contentHolder.addView(webView);
    }

    /**
     * The view is added right away with wrap-content height; Glide fills it asynchronously once
     * the prepared URL has loaded.
     */
    private void handleImage(LinearLayout contentHolder, Content content) {
        final String imageUrl = content.getValue();
        final ImageView imageView = new ImageView(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);
        imageView.setLayoutParams(params);
        Glide.with(activity)
                .load(SharedAccessSignatureUtil.prepareUrl(imageUrl))
                .into(imageView);
        contentHolder.addView(imageView);
    }

    /**
     * A hook kept in a view's tag by the video, YouTube, HTML and PDF builders, so the screen can
     * forward its pause and resume events to that view.
     */
    public interface OnPauseAndResumeTag {
        void onPause();

        void onResume();
    }

    /**
     * One rendering action for a MIME type in the dispatch table built by convertContentToViews.
     */
    interface Command {
        void exec(Content content);
    }
}
