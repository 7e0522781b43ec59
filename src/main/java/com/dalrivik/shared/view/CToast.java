/*
 * Toast whose view is inflated from toast_layout, with its text written into that layout's
 * toast_message view. makeText builds one, sets the duration and text, and returns it.
 */
package com.dalrivik.shared.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.dalrivik.iflix.R;

public class CToast extends Toast {

    private Context context;
    private View root;

    private CToast(Context context) {
        super(context);
        this.context = context;
        root = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.toast_layout, null);
        this.setView(root);
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        CToast t = new CToast(context);
        t.setDuration(duration);
        t.setText(text);
        return t;
    }

    @Override
    public void setText(CharSequence s) {
        // The cast requires toast_message to be a CTextView in the inflated layout.
        CTextView tv = (CTextView) root.findViewById(R.id.toast_message);
        tv.setText(s);
    }

    @Override
    public void setText(int resId) {
        // Resolves the string resource and goes through the CharSequence override.
        setText(context.getString(resId));
    }

}
