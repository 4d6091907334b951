/*
 * Receives download progress as a whole percentage, worked out and sent by DownloadProgressTask on
 * the update manager's main handler.
 */
package com.galneza.utils;

public interface ProgressListener {
    public void onProgress(int progress);
}
