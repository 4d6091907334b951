package com.galneza.utils;

class DownloadSuccessTask implements Runnable {
  final DownloadCallback2 callback;

  DownloadSuccessTask(DownloadCallback2 callback) {
    this.callback = callback;
  }

  @Override
  public void run() {
    if (callback.task.listener != null) {
      callback.task.listener.onSuccess(false);
    }
  }
}
