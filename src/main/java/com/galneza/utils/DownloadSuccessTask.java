/*
 * Runs on the main handler once a download is written and saved with status 1, and calls
 * onSuccess(false) on the update listener if one is set.
 */
package com.galneza.utils;

class DownloadSuccessTask implements Runnable {
  final UpdateDownloadCallback callback;

  DownloadSuccessTask(UpdateDownloadCallback callback) {
    this.callback = callback;
  }

  @Override
  public void run() {
    if (callback.task.listener != null) {
      callback.task.listener.onSuccess(false);
    }
  }
}
