/*
 * Shows a list of organisations built from two constant maps keyed by index strings, and passes
 * the login email and password from the launching intent to the adapter's static fields. Each row
 * gets the app id and name found under the same index. When a row is clicked, the adapter stores
 * the chosen id and calls didPickApp, which finishes with RESULT_OK. The action-bar back button
 * finishes with RESULT_CANCELED instead. Neither result intent carries extras.
 */
package com.dalrivik.iflix.view.login;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dalrivik.NewTemplateActivity;
import com.dalrivik.iflix.R;
import com.dalrivik.iflix.constant.Constant;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectAppActivity extends NewTemplateActivity {

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_selectapp);
        setTitle("Select Organisation");

        List<OptionsBean> rowItems = new ArrayList<OptionsBean>();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            Log.w("email...", " " + bundle.getString("email"));
            // Set only when extras are present; without extras the static fields keep whatever
            // earlier values they held.
            SelectAppAdapter.email = bundle.getString("email");
            SelectAppAdapter.password = bundle.getString("password");
        }

        Map<String, String> coursesName = Constant.mapAppName;
        Map <String, String> coursesId = Constant.mapAppId;

        // Both maps must hold keys "0" to size-1; for a size of 3 the loop reads "0", "1" and "2",
        // and a missing id key gives null, which makes parseInt throw NumberFormatException.
        for(int i=0; i<coursesName.size();i++){

            String Id = coursesId.get(Integer.toString(i));
            String Name = coursesName.get(Integer.toString(i));

            RelativeLayout rl = new RelativeLayout(this);
            OptionsBean item = new OptionsBean(Name, rl, Integer.parseInt(Id));
            rowItems.add(item);
        }

        ListView listView = (ListView) findViewById(R.id.list);
        SelectAppAdapter adapter = new SelectAppAdapter(this,
                R.layout.activity_selectapp, rowItems);
        listView.setAdapter(adapter);
    }

    /**
     * Called from the adapter's row click after Constant.AppId and the preference have been set.
     */
    public void didPickApp() {
        Intent outPut = new Intent(this, LoginEmailFbActivity.class);
        setResult(RESULT_OK, outPut);
        finish();
    }

    @Override
    protected void onActionBarBackPressed()
    {
        Intent outPut = new Intent(this, LoginEmailFbActivity.class);
        setResult(RESULT_CANCELED, outPut);
        finish();
    }
}
