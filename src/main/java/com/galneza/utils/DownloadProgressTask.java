/*
 * Runs on the main handler after each written chunk, and turns the byte counts into a whole
 * percentage for the manager's progress listener.
 */
package com.galneza.utils;

class DownloadProgressTask implements Runnable {
  final UpdateDownloadCallback callback;

  DownloadProgressTask(UpdateDownloadCallback callback) {
    this.callback = callback;
  }

  @Override
  public void run() {
    // An unknown length, given as -1, or a zero length would make the ratio meaningless, so no
    // progress is sent.
    if (callback.task.updateApp.totalSize <= 0) {
      return;
    }
    // Example: 512 of 2048 bytes gives 0.25 * 100 = 25; the cast drops any fraction.
    int progress =
        (int) ((callback.task.updateApp.downloadedSize * 1.0f / callback.task.updateApp.totalSize)
            * 100);
    callback.task.updateManager.progressListener.onProgress(progress);
  }
}
