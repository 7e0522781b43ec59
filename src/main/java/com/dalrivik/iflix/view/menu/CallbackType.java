/*
 * Names the two kinds of value a menu callback can report.
 */
package com.dalrivik.iflix.view.menu;

public enum CallbackType {
    Credit,
    Friends
}
