/*
 * Shows the locally stored about entries and, when online, refreshes them from the server and
 * shows them again. showAbout reads the about table in rank order on each call, so both displays
 * come from the database; AboutParser is what writes the fetched entries into it. Each of the
 * three contact rows starts an intent built from a fixed address, and the system picks the app
 * that handles it.
 */
package com.dalrivik.iflix.view.menu;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.dalrivik.NewTemplateActivity;
import com.dalrivik.iflix.R;
import com.dalrivik.iflix.constant.Constant;
import com.dalrivik.iflix.constant.Dao;
import com.dalrivik.iflix.databinding.ActivityContactcoursepadBinding;
import com.dalrivik.iflix.webservice.parser.AboutParser;
import com.dalrivik.shared.util.GeneralUtil;
import com.dalrivik.shared.util.HttpRequest;
import com.bravenix.dalrivik.About;
import com.bravenix.dalrivik.AboutDao;

import java.util.List;

/**
 * The "about" screen of the profile menu: the app's about entries, and rows that hand the contact
 * e-mail, Twitter and Facebook links to the app that opens them.
 */
public class ContactDalrivikActivity extends NewTemplateActivity {
    /**
     * Fixed contact targets from which the mailto and view intents below are built.
     */
    private static final String EMAIL = "support@learning.example";
    private static final String TWITTER = "https://twitter.example/learning";
    private static final String FACEBOOK = "https://facebook.example/learning";

    private ActivityContactcoursepadBinding binding;

    @Override
    protected void init(Bundle savedInstanceState) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_contactcoursepad);

        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.emailContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with a mailto: URI limits the choice to e-mail apps and fills in
                // the recipient.
                startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + EMAIL)));
            }
        });
        binding.twitterContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(TWITTER)));
            }
        });
        binding.facebookContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(FACEBOOK)));
            }
        });

        // The stored entries show at once; online, they are refreshed from the server and shown
        // again.
        showAbout();
        if (GeneralUtil.isInternetConnected(false)) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    try {
                        // The server-side filter leaves out entries flagged as deleted.
                        String response = new HttpRequest().Get("https://learning.example/api/about?ApiKey=" + Constant.AccessApiKey + "&$filter=IsDeleted eq false");
                        // A null response skips parsing, and the stored entries are kept.
                        if (response != null) {
                            new AboutParser().parse(response);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    // Runs even when the fetch failed, which shows the same stored entries again.
                    showAbout();
                }
            }.execute();
        }
    }

    /**
     * Shows the stored about entries in rank order. With none stored, the layout's text stays.
     */
    private void showAbout() {
        // The table is queried on the UI thread on each call.
        List<About> abouts = Dao.daoSession.getAboutDao().queryBuilder().orderAsc(AboutDao.Properties.Rank).list();
        if (!abouts.isEmpty()) {
            StringBuilder text = new StringBuilder();
            for (About about : abouts) {
                // Only each entry's title is shown, with a blank line between titles. For titles
                // A, B and C the text reads "A\n\nB\n\nC".
                if (text.length() > 0) {
                    text.append("\n\n");
                }
                text.append(about.getTitle());
            }
            binding.AboutDalrivikText.setText(text.toString());
        }
    }
}
