/*
 * Starts or resumes fetching an update file. It claims the URL in the manager's shared pendingUrls
 * set, so a URL is fetched by one task at a time. It then works out and checks the file name and
 * sets the start offset from any file already on disk. Last, it sends an asynchronous ranged GET
 * whose body UpdateDownloadCallback writes. The invalid-name path drops the claim before
 * returning; once the request is enqueued, the callback drops it when the call fails or ends.
 */
package com.galneza.utils;

import android.content.Context;
import android.text.TextUtils;

import com.galneza.component.UpdateNaticeLogic;
import com.galneza.remote.bean.UpdateApp;

import java.io.File;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

class DownloadTask implements Runnable {
  final UpdateManager updateManager;
  final UpdateApp updateApp;
  /**
   * When true, an existing file's length becomes the start offset; when false, the offset is
   * whatever downloadedSize the record already holds.
   */
  final boolean resume;
  final Context context;
  final UpdateNaticeLogic.UpdataListener listener;

  DownloadTask(UpdateManager updateManager, UpdateApp updateApp, boolean resume,
      Context context, UpdateNaticeLogic.UpdataListener listener) {
    this.updateManager = updateManager;
    this.updateApp = updateApp;
    this.resume = resume;
    this.context = context;
    this.listener = listener;
  }

  @Override
  public void run() {
    if (updateApp == null || TextUtils.isEmpty(updateApp.url)) {
      UpdateManager.logDownload("no download info! return", null);
    } else  {
      // Testing and adding under one lock stops two tasks for the same URL from both passing; the
      // later one just returns, with no callback.
      synchronized (updateManager.pendingUrls) {
        if (updateManager.pendingUrls.contains(updateApp.url)) {
          return;
        } else {
          updateManager.pendingUrls.add(updateApp.url);
        }
      }

      if (TextUtils.isEmpty(updateApp.fileName)) {
        // Takes the last path segment, so a URL ending in /files/app.apk gives app.apk; a URL
        // ending in / gives an empty name, which the next check rejects.
        updateApp.fileName = updateApp.url.substring(updateApp.url.lastIndexOf("/") + 1);
      }

      // The name is joined to downloadDir, so it must be one path element; the claim is dropped
      // first, or every later task for this URL would return early.
      if (!isPlainFileName(updateApp.fileName)) {
        synchronized (updateManager.pendingUrls) {
          updateManager.pendingUrls.remove(updateApp.url);
        }
        UpdateManager.logDownload("invalid file name! return", null);
        return;
      }

      String apkName = updateManager.downloadDir + File.separator+ updateApp.fileName;
      UpdateManager.logDownload("download apk:" + updateApp.url,null);
      UpdateManager.logDownload("apk_name:" + apkName,null);
      // mkdirs does nothing when the folder already exists, and its result is not checked.
      new File(updateManager.downloadDir).mkdirs();
      File file = new File(apkName);
      // Example: a 4096-byte partial file with resume set makes the request ask for bytes=4096-.
      if (file.exists() && resume) {
        updateApp.downloadedSize = file.length();
      }

      Request request = new Request.Builder()
              .url(updateApp.url)
              .addHeader("RANGE", "bytes=" + updateApp.downloadedSize + "-")
              .addHeader("Connection", "close")
              .build();
      OkHttpClient client = new OkHttpClient();
      Call call = client.newCall(request);
      call.enqueue(new UpdateDownloadCallback(this, file, apkName));
    }
  }

  /**
   * Accepts only a single path element: both slash kinds are refused, File.getName must give the
   * name back unchanged, and empty, . and .. are refused.
   */
  private static boolean isPlainFileName(String name) {
    if (TextUtils.isEmpty(name) || ".".equals(name) || "..".equals(name)) {
      return false;
    }
    return name.indexOf('/') < 0 && name.indexOf('\\') < 0
        && name.equals(new File(name).getName());
  }
}
