/*
 * Writes the body of a ranged download to the target file and keeps the shared update record
 * current. It appends when the server answers with partial content from the saved offset, and
 * starts over otherwise. It posts a progress task for each chunk. On completion it sets status 1,
 * releases the URL from pendingUrls, saves the record and posts DownloadSuccessTask. A failure
 * sets status -1, releases the URL and saves the record, without telling the listener.
 */
package com.galneza.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class UpdateDownloadCallback implements Callback {
  final DownloadTask task;
  final File file;
  final String filePath;

  UpdateDownloadCallback(DownloadTask task, File file, String filePath) {
    this.task = task;
    this.file = file;
    this.filePath = filePath;
  }

  @Override
  public void onFailure(Call call, IOException e) {
    e.printStackTrace();
    // Releasing the URL lets a later DownloadTask for it start again, and the saved record shows
    // status -1.
    task.updateApp.status = -1;
    synchronized (task.updateManager.pendingUrls) {
      task.updateManager.pendingUrls.remove(task.updateApp.url);
    }
    task.updateManager.saveUpdateApp(task.context, task.updateApp);
    UpdateManager.logDownload("download fail url = " + task.updateApp.url, null);
  }

  @Override
  public void onResponse(Call call, Response response) {
    InputStream is = null;
    byte[] buf = new byte[10 * 1024];
    FileOutputStream fos = null;
    try {
      // An answer that is not 2xx goes to the failure path below, so it is never written into the
      // file.
      if (!response.isSuccessful()) {
        throw new IOException("download answered " + response.code());
      }
      is = response.body().byteStream();
      // Only 206 means the server honoured the Range header; any other success carries the whole
      // file, so the offset is reset and the file is overwritten.
      if (response.code() != 206) {
        // the whole file is sent again, from its start
        task.updateApp.downloadedSize = 0;
      }
      // For a fresh download the body length is the whole file size, saved now so a later resume
      // keeps the right total; a 206 answer leaves the earlier total as it was.
      if (task.updateApp.downloadedSize == 0) {
        // save the info here
        task.updateApp.totalSize = response.body().contentLength();
        task.updateManager.saveUpdateApp(task.context, task.updateApp);
        UpdateManager.logDownload("save total " + task.updateApp.totalSize, null);
      }

      // Example: offset 4096 opens the file for append after its 4096 bytes; offset 0 truncates
      // it.
      boolean append = task.updateApp.downloadedSize != 0;
      fos = new FileOutputStream(file, append);
      int ch;
      // Each read takes up to 10 KiB, and each chunk posts one progress task to the main handler.
      while ((ch = is.read(buf)) != -1) {
        fos.write(buf, 0, ch);
        task.updateApp.downloadedSize += ch;
        task.updateManager.mainHandler.post(new DownloadProgressTask(this));
      }

      File downloadedFile = new File(filePath);
      String apkPath = task.updateManager.downloadDir + File.separator + task.updateApp.fileName;
      downloadedFile.renameTo(new File(apkPath));

      fos.flush();
      UpdateManager.logDownload("download succeed url = " + task.updateApp.url, null);
      task.updateApp.status = 1;

      synchronized (task.updateManager.pendingUrls) {
        task.updateManager.pendingUrls.remove(task.updateApp.url);
      }
      task.updateManager.saveUpdateApp(task.context, task.updateApp);
      task.updateManager.mainHandler.post(new DownloadSuccessTask(this));
    } catch (Exception e) {
      e.printStackTrace();
      task.updateApp.status = -1;
      synchronized (task.updateManager.pendingUrls) {
        task.updateManager.pendingUrls.remove(task.updateApp.url);
      }
      task.updateManager.saveUpdateApp(task.context, task.updateApp);
      UpdateManager.logDownload("download fail url = " + task.updateApp.url, null);
    } finally {
      // Both streams are closed whatever happened, and an error while closing is ignored.
      try {
        if (is != null) {
          is.close();
        }
        if (fos != null) {
          fos.close();
        }
      } catch (IOException e) {
      }
    }
  }
}
