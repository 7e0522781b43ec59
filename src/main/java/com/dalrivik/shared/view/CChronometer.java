/*
 * Chronometer given the same FontUtil treatment as the other C views: the leading step, then the
 * font-family step. That step reads the fontFamily attribute from XML, or gets no name when the
 * view is built in code.
 */
package com.dalrivik.shared.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Chronometer;

public class CChronometer extends Chronometer {

	public CChronometer(Context context) {
		super(context);
        FontUtil.setLeading(this);
        FontUtil.setFontFamily(this);
	}

	public CChronometer(Context context, AttributeSet attrs) {
		super(context, attrs);
        FontUtil.setLeading(this);
        FontUtil.setFontFamily(this, attrs);

	}
	
	public CChronometer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        FontUtil.setLeading(this);
        FontUtil.setFontFamily(this, attrs);
	}

}
