// Stand-in for the support library's ContextCompat (not served for this version): the colour lookup the app calls.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {

    public static int getColor(Context context, int id) {
        // Ignores the context's theme, unlike ContextCompat on API 23+.
        return context.getResources().getColor(id);
    }
}
