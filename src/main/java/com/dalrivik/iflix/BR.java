/*
 * Holds fixed integer ids in Android data-binding style: _all is 0 and course is 1.
 */
package com.dalrivik.iflix;

public class BR {
    public static final int _all = 0;

    public static final int course = 1;
}
