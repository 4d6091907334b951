package com.galneza.utils;

import android.content.Context;
import android.webkit.JavascriptInterface;

/**
 * Page-view and click statistics of the SDK's screens, also callable from its web pages as
 * "PVStatistics". Stand-in for the analytics service: each event is written to the log.
 */
public class PVStatistics {

    private static PVStatistics instance;

    public static PVStatistics getInstance(Context context) {
        if (instance == null) {
            instance = new PVStatistics();
        }
        return instance;
    }

    @JavascriptInterface
    public void push(String event) {
        Logger.info("pv event: " + event);
    }

    public void pushShanyanfail(String failCode, String failMsg) {
        Logger.info("pv event: one-click sign-in failed " + failCode + " " + failMsg);
    }
}
