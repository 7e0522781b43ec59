package com.dalrivik.iflix.view.login;

import android.widget.RelativeLayout;

/**
 * One organisation offered on SelectAppActivity: its name and app id. The placeholder layout is
 * not kept, because SelectAppAdapter builds its own row views.
 */
public class OptionsBean {
    public String Name;
    public int appId;

    /**
     * placeholder is never read, so null is accepted.
     */
    public OptionsBean(String name, RelativeLayout placeholder, int appId) {
        this.Name = name;
        this.appId = appId;
    }
}
