/*
 * Runs on the main handler when there is no update record or it has no URL, and calls
 * onNoDownload(false) on the listener if one is set.
 */
package com.galneza.utils;

class CheckNoDownloadTask implements Runnable {
  final CheckUpdateTask checkTask;

  CheckNoDownloadTask(CheckUpdateTask checkTask) {
    this.checkTask = checkTask;
  }

  @Override
  public void run() {
    if (checkTask.listener != null) {
      checkTask.listener.onNoDownload(false);
    }
  }
}
