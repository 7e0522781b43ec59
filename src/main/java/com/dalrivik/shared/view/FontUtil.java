package com.dalrivik.shared.view;

import android.util.AttributeSet;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Applies the shared leading and fontFamily handling to the custom TextView subclasses
 * (CTextView, CButton, CEditText and the others) so the code is not repeated in each of them.
 * */

class FontUtil {

    /**
     * Adds 20px extra spacing; setFontFamily later overrides it with a 1.2 multiplier and no
     * extra.
     */
    public static void setLeading(TextView target) {
        target.setLineSpacing(20, 1);
    }

    public static void setFontFamily(TextView target) {
        FontUtil.setFontFamily(target, (String) null);
    }

    public static void setFontFamily(TextView target, AttributeSet attrs) {
        String f = null;
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                // Matches the attribute by local name only, so any namespace's fontFamily is used.
                if (attrs.getAttributeName(i) != null && attrs.getAttributeName(i).equals("fontFamily")) {
                    f = attrs.getAttributeValue(i);
                    break;
                }
            }
        }
        setFontFamily(target, f);
    }

    public static void setFontFamily(TextView target, String fontFamily) {
        // Skipped in the layout editor's edit mode so the design tool does not break.
        if (target != null && !target.isInEditMode()) {
            Map<String, String> fontFamMap = new HashMap<String, String>();
            fontFamMap.put("regular", "fonts/HelveticaNeueLTStd-Roman.otf");
            fontFamMap.put("bold", "fonts/HelveticaNeue-Bold.otf");
            fontFamMap.put("regularbold", "fonts/HelveticaNeue-Bold.otf");
            fontFamMap.put("regularBold", "fonts/HelveticaNeue-Bold.otf");
            fontFamMap.put("medium", "fonts/HelveticaNeue-Medium.otf");
            fontFamMap.put("boldcond", "fonts/HelveticaNeue-BoldCond.otf");

            // Keys are case sensitive, so "Bold" falls back to "regular"; after lowercasing,
            // "regularBold" becomes "regularbold".
            String f = (fontFamily != null && fontFamMap.containsKey(fontFamily)) ? fontFamily : "regular";
            f = f.toLowerCase();

            // This line spacing is the only visible effect; the selected font path is never
            // applied to the view.
            target.setLineSpacing(0, 1.2f);
        }
    }

}
