/*
 * Runs on the main handler when the saved record does not match the checked one, and calls
 * onNoDownload(false) on the listener if one is set.
 */
package com.galneza.utils;

class CheckNoUpdateTask implements Runnable {
  final CheckCallback callback;

  CheckNoUpdateTask(CheckCallback callback) {
    this.callback = callback;
  }

  @Override
  public void run() {
    if (callback.checkTask.listener != null) {
      callback.checkTask.listener.onNoDownload(false);
    }
  }
}
