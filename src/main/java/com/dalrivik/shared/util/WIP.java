/*
 * Debug logging helper that does nothing unless the static DEBUG flag is true. Each public l
 * overload, and nl, turns its argument into text and hands it to log. log numbers the message,
 * adds the caller's simple class name, method and line from the stack, the current time and the
 * milliseconds since the previous message, then writes it as an Android warning tagged "WIP". The
 * counter and the previous time are static and shared by every caller.
 */
package com.dalrivik.shared.util;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;

/**
 * This class is for debugging only!
 * This class helps make logging much simpler.
 */
public class WIP {

    /**
     * Message number. Its start value of 1 is also how log spots the first message and prints the
     * banner.
     */
    private static long logCount = 1;
    private static boolean DEBUG = false; // SET TO FALSE FOR PRODUCTION!!!
    private static SimpleDateFormat df = new SimpleDateFormat("yyyy MMM dd HH:mm:ss.SSS");
    /**
     * Time of the last logged message. It is null until the first one, which is reported as "1st
     * run".
     */
    private static Date prevTime;

    public static void l() {
        if (DEBUG) {
            log("<logged>");
        }
    }

    public static void nl() {
        if (DEBUG) {
            log("==========");
        }
    }

    public static void l(String message) {
        if (DEBUG) {
            log(message);
        }
    }

    public static void l(boolean b) {
        if (DEBUG) {
            log(b + "");
        }
    }

    public static void l(String message, Object o) {
        if (DEBUG) {
            log(message + ": " +
                    (o == null ? "null" : " is a " + o.getClass().getSimpleName() + " " + o.toString()));
        }
    }

    /**
     * Generics are invariant, so only a declared Collection<Object> binds here. A List<String>
     * resolves to the Object overload and prints through its own toString.
     */
    public static void l(String message, Collection<Object> o) {
        if (DEBUG) {
            log(message + ": " +
                    (o == null ? "null" : " is a " + o.getClass().getSimpleName() + " " + Arrays.deepToString(o.toArray())));
        }
    }

    public static void l(String message, Object[] o) {
        if (DEBUG) {
            log(message + ": " +
                    (o == null ? "null" : " is a " + o.getClass().getSimpleName() + " " + Arrays.deepToString(o)));
        }
    }

    /**
     * Primitive arrays need their own overloads because they are not Object[]. Without them an
     * int[] would fall to the Object overload and print through Object.toString instead of its
     * elements.
     */
    public static void l(String message, int[] o) {
        if (DEBUG) {
            log(message + " is an int[]: " +
                    (o == null ? "null" : Arrays.toString(o)));
        }
    }

    public static void l(String message, long[] o) {
        if (DEBUG) {
            log(message + " is a long[]: " +
                    (o == null ? "null" : Arrays.toString(o)));
        }
    }

    public static void l(String message, double[] o) {
        if (DEBUG) {
            log(message + " is a double[]: " +
                    (o == null ? "null" : Arrays.toString(o)));
        }
    }

    public static void l(String message, float[] o) {
        if (DEBUG) {
            log(message + " is a float[]: " +
                    (o == null ? "null" : Arrays.toString(o)));
        }
    }

    public static void l(String message, boolean[] o) {
        if (DEBUG) {
            log(message + " is a boolean[]: " +
                    (o == null ? "null" : Arrays.toString(o)));
        }
    }

    public static void l(String message, char[] o) {
        if (DEBUG) {
            log(message + " is a char[]: " +
                    (o == null ? "null" : Arrays.toString(o)));
        }
    }

    private static void log(String message) {
        if (DEBUG) {
            if (logCount == 1) {
                Log.w("WIP", "Log starts here: =========================================");
            }
            String msg = "#" + logCount;

            boolean TRACE = true; // this is expensive, make false to disable
            if (TRACE) {
                StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
                // The fixed depth 4 skips the runtime's stack-trace frames, log, and the public
                // overload that called it, and lands on that overload's caller. Reaching log
                // through any extra layer would report the wrong frame.
                StackTraceElement st = stackTrace[4];
                String methodName = st.getMethodName();
                int lineNum = st.getLineNumber();
                String callerClass = st.getClassName();
                // Keeps only the simple class name: com.example.Foo becomes Foo, and a nested
                // class keeps its suffix, as in Foo$Bar.
                callerClass = callerClass.substring(callerClass.lastIndexOf('.') + 1, callerClass.length());

                msg += " :: " + callerClass + ":" + methodName + ":" + lineNum;
            }

            boolean TIME = true;
            if (TIME) {
                Date now = new Date();
                msg += " :: " + df.format(now);
                if (prevTime == null) {
                    msg += " 1st run";
                } else {
                    // For example, a previous message at 12:00:00.100 and this one at 12:00:00.350
                    // give " took 250ms".
                    long diff = now.getTime() - prevTime.getTime();
                    msg += " took " + diff + "ms";
                }
                prevTime = now;
            }
            msg += " :: " + message;

            Log.w("WIP", msg);

            logCount++;
        }
    }
}
