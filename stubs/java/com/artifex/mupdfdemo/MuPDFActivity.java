// Stand-in for the MuPDF library's MuPDFActivity (not served): shows the PDF file of the intent's
// data Uri full screen in a MuPDFReaderView, starting at the "pageNumber" extra (a page index).
package com.artifex.mupdfdemo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class MuPDFActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            MuPDFCore core = new MuPDFCore(this, getIntent().getData().getPath());
            MuPDFReaderView reader = new MuPDFReaderView(this);
            reader.setAdapter(new MuPDFPageAdapter(this, null, core));
            reader.setDisplayedViewIndex(getIntent().getIntExtra("pageNumber", 0));
            setContentView(reader);
        } catch (Exception e) {
            e.printStackTrace();
            TextView message = new TextView(this);
            message.setText("Cannot open document");
            setContentView(message);
        }
    }
}
