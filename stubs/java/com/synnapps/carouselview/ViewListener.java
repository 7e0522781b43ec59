// Stand-in for the carousel library's ViewListener (not served): makes the view of one page.
package com.synnapps.carouselview;

import android.view.View;

public interface ViewListener {
    View setViewForPosition(int position);
}
