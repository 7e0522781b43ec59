/*
 * Declares one callback that reports a changed value together with its CallbackType.
 */
package com.dalrivik.iflix.view.menu;

public interface MenuCallbacks {
    void onValueChange(CallbackType valueType, String value);
}
