/*
 * EditText whose constructors run FontUtil.setLeading and then setFontFamily. Outside the layout
 * editor the second call sets the line spacing again, so swapping the two would change the
 * spacing.
 */
package com.dalrivik.shared.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class CEditText extends EditText {

    public CEditText(Context context) {
		super(context);
        FontUtil.setLeading(this);
        FontUtil.setFontFamily(this);
    }

    public CEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontUtil.setLeading(this);
        FontUtil.setFontFamily(this, attrs);

    }

    public CEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        FontUtil.setLeading(this);
        FontUtil.setFontFamily(this, attrs);
	}

}
