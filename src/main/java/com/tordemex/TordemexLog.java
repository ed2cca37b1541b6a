/*
 * Static passthroughs to android.util.Log at debug, info and error levels; e also passes the
 * throwable, so its stack trace is logged.
 */
package com.tordemex;

import android.util.Log;

/**
 * Writes the analytics messages to the Android log, under the tag "Tordemex" unless one is given.
 */
public class TordemexLog {
    private static final String TAG = "Tordemex";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }
}
