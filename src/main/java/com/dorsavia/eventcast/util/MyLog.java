/*
 * Wraps android.util.Log with short overloads at debug, info and error level. Overloads that take
 * a Class tag the entry with that class's simple name. Overloads that take only a String use the
 * shared TAG and put the current thread's name before the message, so lines from different threads
 * can be told apart. identifyMessage turns a Message's what code into readable text for logging.
 */
package com.dorsavia.eventcast.util;

import android.content.res.Resources;
import android.os.Message;
import android.util.Log;

public class MyLog {

    private static final String TAG = "UserFeedYouTubeTut";
    private static final boolean live = false;

    public static void d(Class c, String msg, Throwable throwable) {
        Log.d(c.getSimpleName(), msg, throwable);
    }

    public static void d(Class c, Throwable throwable) {
        Log.d(c.getSimpleName(), null, throwable);
    }

    public static void d(Class c, String msg) {
        Log.d(c.getSimpleName(), msg);
    }

    public static void d(String msg) {
        d(msg, null);
    }

    public static void d(String msg, Throwable throwable) {
        // For example, d("loaded") called on the main thread logs "main| loaded" under TAG, with
        // no stack trace because the throwable is null.
        Log.d(TAG, Thread.currentThread().getName() + "| " + msg,
                throwable);
    }

    public static void i(String msg) {
        i(msg, null);
    }

    public static void i(String msg, Throwable throwable) {
        Log.i(TAG, Thread.currentThread().getName() + "| " + msg,
                throwable);
    }

    public static void e(String msg) {
        e(msg, null);
    }

    public static void e(String msg, Throwable throwable) {
        Log.e(TAG, Thread.currentThread().getName() + "| " + msg,
                throwable);
    }

    public static void e(Class c, String msg, Throwable throwable) {
        Log.e(c.getSimpleName(), msg, throwable);
    }

    public static void e(Class c, Throwable throwable) {
        Log.e(c.getSimpleName(), null, throwable);
    }

    public static void e(Class c, String msg) {
        Log.e(c.getSimpleName(), msg);
    }

    /**
     * When what is a resource id, such as one defined under R.id, this returns that id's entry
     * name. Any number the resources cannot resolve returns "not found" instead.
     */
    public static String identifyMessage(Resources res, Message msg) {
        String s = "not found";
        try {
            s = res.getResourceEntryName(msg.what);
        } catch (Resources.NotFoundException e) {

        }
        return s;
    }
}
