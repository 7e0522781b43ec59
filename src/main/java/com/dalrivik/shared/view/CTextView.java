/*
 * TextView that runs FontUtil's leading step and then its font-family step in each constructor.
 * When inflated, it takes the name from the fontFamily layout attribute.
 */
package com.dalrivik.shared.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CTextView extends TextView {

	public CTextView(Context context) {
		super(context);
        FontUtil.setLeading(this);
        FontUtil.setFontFamily(this);
	}

	public CTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		FontUtil.setLeading(this);
		FontUtil.setFontFamily(this, attrs);

	}
	
	public CTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        FontUtil.setLeading(this);
        FontUtil.setFontFamily(this, attrs);
	}

    /**
     * Reapplies the font-family step with a name given in code; a null or unmapped name falls back
     * to regular.
     */
    public void setFontFamily(String fontFamily){
        FontUtil.setFontFamily(this, fontFamily);
    }

}
