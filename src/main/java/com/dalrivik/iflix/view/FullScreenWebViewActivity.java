package com.dalrivik.iflix.view;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalrivik.iflix.constant.Constant;

import java.io.File;

/**
 * Shows an unzipped HTML5 package full screen. The package lies in Constant.ImageDir under the
 * "folderName" extra, with its story_html5 page, or quiz_html5 for a quiz, at the top.
 */
public class FullScreenWebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // A missing extra yields null, and string concatenation turns it into a folder literally
        // named "null".
        String folderName = getIntent().getStringExtra("folderName");
        File page = new File(Constant.ImageDir, folderName + "/story_html5.html");
        // Only the story page is tested for. Any other package gets the quiz path as it stands.
        if (!page.exists()) {
            page = new File(Constant.ImageDir, folderName + "/quiz_html5.html");
        }

        WebView webView = new WebView(this);
        // The package runs its player in JavaScript; links stay in this view.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(Uri.fromFile(page).toString());
    }
}
