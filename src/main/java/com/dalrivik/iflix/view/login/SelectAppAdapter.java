/*
 * Binds each OptionsBean to a row view and recycles inflated rows through a ViewHolder kept in the
 * view's tag. A click on a row stores that row's app id as the selected app. The click reads the
 * id back from the row layout's tag and writes it to Constant.AppId and to the preference store.
 * It then calls back into the hosting activity, so the context passed in must be a
 * SelectAppActivity or the cast throws ClassCastException.
 */
package com.dalrivik.iflix.view.login;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrivik.iflix.R;
import com.dalrivik.iflix.constant.Constant;
import com.dalrivik.shared.view.CTextView;

import java.util.List;

class SelectAppAdapter extends ArrayAdapter<OptionsBean> {
    /**
     * Static, so they are shared by every adapter instance; SelectAppActivity writes them, and
     * this class never reads them.
     */
    public static String email;
    public static String password;
    private Context context;

    public SelectAppAdapter(Context context, int resourceId, List<OptionsBean> items) {
        super(context, resourceId, items);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OptionsBean rowItem = getItem(position);

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;

        // Only a new row is inflated, looked up and tinted; a recycled row reuses the holder
        // stored in its tag and keeps the tint it already has.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row_selectapp, null);
            holder = new ViewHolder();

            holder.rl = (RelativeLayout) convertView.findViewById(R.id.optionRl);
            holder.name = (CTextView) convertView.findViewById(R.id.textViewAppName);
            ImageView appCheckMark = (ImageView) convertView.findViewById(R.id.select_app);

            appCheckMark.setColorFilter(
                    ContextCompat.getColor(context, R.color.brandColor1), PorterDuff.Mode.MULTIPLY);

            convertView.setTag(holder);
        } else{
            holder = (ViewHolder) convertView.getTag();
        }

        holder.name.setText(rowItem.Name);
        // The tag and the listener are set again on every bind, so a recycled row always carries
        // the id of the item it now shows.
        holder.rl.setTag(rowItem.appId);
        holder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is attached to optionRl, so v is that layout, and findViewById on
                // it returns the view itself because its own id matches.
                if(v.getId() == R.id.optionRl) {

                    RelativeLayout r = (RelativeLayout) v.findViewById(R.id.optionRl);
                    // The tag holds the Integer appId, which goes through a string and back, for
                    // example 7 to "7" to 7.
                    String value = r.getTag().toString();
                    Constant.AppId = Integer.parseInt(value);

                    Constant.preference.setAppID(Constant.AppId);
                    ((SelectAppActivity) context).didPickApp();
                }
            }
        });

        return convertView;
    }

    /**
     * Caches the row's layout and name view so findViewById runs only once per inflated row.
     */
    private class ViewHolder {
        RelativeLayout rl;
        TextView name;
    }
}
