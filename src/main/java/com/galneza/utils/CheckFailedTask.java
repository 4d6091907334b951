/*
 * Runs on the main handler after the check request fails, and calls onNoDownload(false) on the
 * check listener if one is set.
 */
package com.galneza.utils;

class CheckFailedTask implements Runnable {
  final CheckCallback callback;

  CheckFailedTask(CheckCallback callback) {
    this.callback = callback;
  }

  @Override
  public void run() {
    if (callback.checkTask.listener != null) {
      callback.checkTask.listener.onNoDownload(false);
    }
  }
}
