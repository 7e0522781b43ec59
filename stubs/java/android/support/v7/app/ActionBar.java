// Stand-in for appcompat's ActionBar (not served): the members the app calls, passed on to the
// platform's ActionBar.
package android.support.v7.app;

import android.view.View;

/**
 * Calls go to the wrapped platform ActionBar; appcompat's ActionBar is abstract, implemented by
 * its own classes.
 */
public class ActionBar {
    private final android.app.ActionBar actionBar;

    ActionBar(android.app.ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void setDisplayShowHomeEnabled(boolean showHome) {
        actionBar.setDisplayShowHomeEnabled(showHome);
    }

    public void setDisplayShowCustomEnabled(boolean showCustom) {
        actionBar.setDisplayShowCustomEnabled(showCustom);
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void setDisplayUseLogoEnabled(boolean useLogo) {
        actionBar.setDisplayUseLogoEnabled(useLogo);
    }

    public void setCustomView(int resId) {
        actionBar.setCustomView(resId);
    }

    public View getCustomView() {
        return actionBar.getCustomView();
    }
}
