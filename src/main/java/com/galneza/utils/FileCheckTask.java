/*
 * Runs on the main handler after the check found the saved record matching the checked one, and
 * uses the file on disk and the saved status to pick the listener call. A present file with status
 * 1 gives onDownload, and a present file with any other status gives onNoDownload(true). A missing
 * file gives onNoDownload(false).
 */
package com.galneza.utils;

import com.galneza.remote.bean.UpdateApp;

import java.io.File;

class FileCheckTask implements Runnable {
  final CheckCallback callback;
  /**
   * The saved record from CheckCallback; only its status is read here, while the file name comes
   * from the checked record.
   */
  final UpdateApp updateApp;

  FileCheckTask(CheckCallback callback, UpdateApp updateApp) {
    this.callback = callback;
    this.updateApp = updateApp;
  }

  @Override
  public void run() {
    String filePath =
        callback.checkTask.updateManager.getDownloadPath(callback.checkTask.updateApp.fileName);
    File file = new File(filePath);
    if (file.exists()) {
      Logger.d("file exist!");
      if (updateApp.status == 1) {
        if (callback.checkTask.listener != null) {
          callback.checkTask.listener.onDownload();
        }
      } else {
        Logger.d("file not exist!");
        if (callback.checkTask.listener != null) {
          callback.checkTask.listener.onNoDownload(true);
        }
      }
    } else {
      Logger.d("file not exist!");
      if (callback.checkTask.listener != null) {
        callback.checkTask.listener.onNoDownload(false);
      }
    }
  }
}
