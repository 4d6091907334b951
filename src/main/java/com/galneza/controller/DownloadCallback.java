/*
 * Runs when the DownloadListener fires: it reports a "download" stats event through the SDK for
 * the stored activity, then sends "success" to the caller's listener when one was given.
 */
package com.galneza.controller;

import android.app.Activity;

import com.galneza.common.ApiListenerInfo;
import com.galneza.wight.DownloadListener;

class DownloadCallback implements DownloadListener {
    final Activity activity;
    final ApiListenerInfo listener;

    @Override
    public void onDownload() {
        this.sdk.statsEvent(activity, "download");
        if (listener != null) {
            listener.onSuccess("success");
        }
    }

    DownloadCallback(SjyxSDK sdk, Activity activity, ApiListenerInfo listener) {
        this.sdk = sdk;
        this.activity = activity;
        this.listener = listener;
    }

    final SjyxSDK sdk;
}
