/*
 * Fetches the legal page as HTML from the server and shows it in a text view with clickable links,
 * behind a spinner that cannot be cancelled. The fetch runs only when a connection is reported.
 * Without one, the text view is left as the layout defines it, and only the back button does
 * anything. onDestroy dismisses the dialog and sets it to null, and the task's onPostExecute
 * checks for that null, so a result that arrives after the screen is destroyed is dropped instead
 * of touching its views.
 */
package com.dalrivik.iflix.view.menu;

import android.app.ProgressDialog;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;

import com.artifex.mupdfdemo.AsyncTask;
import com.dalrivik.iflix.CPSherlockFragmentActivity;
import com.dalrivik.iflix.R;
import com.dalrivik.iflix.databinding.ActivityTermsprivacyBinding;
import com.dalrivik.shared.util.GeneralUtil;
import com.dalrivik.shared.util.HttpRequest;

public class TermsPrivacyActivity extends CPSherlockFragmentActivity {

    private ActivityTermsprivacyBinding binding;
    private ProgressDialog pd;

    @Override
    protected void init(Bundle savedInstanceState) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_termsprivacy);

        if (GeneralUtil.isInternetConnected()) {
            new AsyncTask<Void, Void, String>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    pd = new ProgressDialog(TermsPrivacyActivity.this);
                    pd.setCancelable(false);
                    pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    pd.setCanceledOnTouchOutside(false);
                    pd.setIndeterminate(true);
                    pd.setMessage("Loading...");
                    pd.show();
                }

                @Override
                protected String doInBackground(Void... voids) {
                    // Stays empty if the request throws, so the page then shows empty text and the
                    // spinner is still dismissed.
                    String result = "";
                    try {
                        HttpRequest req = new HttpRequest();
                        result = req.Get("https://learning.example/robin/home/legal?nolayout=true");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(String result) {
                    // pd is null only after onDestroy, so this drops results that arrive after the
                    // activity has gone.
                    if (pd == null) {
                        return;
                    }
                    // The text view is made visible only once a result arrives.
                    binding.textTermsPrivacy.setVisibility(View.VISIBLE);
                    // LinkMovementMethod makes the links in the rendered HTML respond to taps.
                    binding.textTermsPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
                    binding.textTermsPrivacy.setText(Html.fromHtml(result));
                    pd.dismiss();
                }
            }.execute();
        }

        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog window from outliving the activity, and the null value
        // tells a pending onPostExecute to do nothing.
        if (pd != null) {
            pd.dismiss();
            pd = null;
        }
        super.onDestroy();
    }
}
