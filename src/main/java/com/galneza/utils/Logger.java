package com.galneza.utils;

import android.util.Log;

/**
 * SDK log output under one tag; a Throwable argument is logged with its stack trace.
 */
public class Logger {

    private static final String TAG = "SjyxSDK";

    public static void d(Object msg) {
        // d and debug write the same line at debug level.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(Object msg) {
        if (msg instanceof Throwable) {
            // The empty message leaves only the throwable and its stack trace in the log.
            Log.i(TAG, "", (Throwable) msg);
        } else {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void warn(Object msg) {
        if (msg instanceof Throwable) {
            Log.w(TAG, (Throwable) msg);
        } else {
            Log.w(TAG, String.valueOf(msg));
        }
    }

    public static void error(Object msg) {
        if (msg instanceof Throwable) {
            Log.e(TAG, "", (Throwable) msg);
        } else {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void verbose(Object msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void log(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    /**
     * Writes under the caller's tag instead of TAG. A null msg prints as "null".
     */
    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void print(Object msg) {
        info(msg);
    }

    public static void trace(String msg) {
        Log.v(TAG, msg);
    }

    /**
     * printException and logException both log at error level with the stack trace.
     */
    public static void printException(Throwable e) {
        error(e);
    }

    public static void logException(Throwable e) {
        error(e);
    }
}
