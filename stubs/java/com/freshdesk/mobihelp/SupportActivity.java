// Stand-in for the Freshdesk Mobihelp SDK's support screen (not served; a help-desk service, not
// rebuilt): a screen that says what it stands in for.
package com.freshdesk.mobihelp;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class SupportActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Support: stand-in for the help-desk support screen");
        setContentView(text);
    }
}
