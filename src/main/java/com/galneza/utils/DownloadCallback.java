package com.galneza.utils;

/**
 * Called by PayInstallHelper right after a download is queued, not when it finishes.
 */
public interface DownloadCallback {
    void onDownloadStarted();
}
