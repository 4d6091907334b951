/*
 * Starts an update check on whatever thread runs it. Without an update record or URL it posts
 * CheckNoDownloadTask to the main handler. Otherwise it sends an asynchronous GET for the URL,
 * whose answer goes to CheckCallback. The fields are read by that callback and the tasks it posts,
 * so they carry the record, listener and context to the end of the check.
 */
package com.galneza.utils;

import android.content.Context;
import android.text.TextUtils;

import com.galneza.component.UpdateNaticeLogic;
import com.galneza.remote.bean.UpdateApp;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

class CheckUpdateTask implements Runnable {

  final UpdateManager updateManager;
  final UpdateApp updateApp;
  final UpdateNaticeLogic.CheckListener listener;
  final Context context;

  CheckUpdateTask(
      UpdateManager updateManager,
      UpdateApp updateApp,
      UpdateNaticeLogic.CheckListener checkListener,
      Context context) {
    this.updateManager = updateManager;
    this.updateApp = updateApp;
    this.listener = checkListener;
    this.context = context;
  }

  @Override
  public void run() {
    // TextUtils.isEmpty treats a null URL and an empty one alike, so both end here.
    if (updateApp == null || TextUtils.isEmpty(updateApp.url)) {
      UpdateManager.logDownload(
          "no download info! return",
          null);
      updateManager.mainHandler.post(new CheckNoDownloadTask(this));
    } else {
      Request request = new Request.Builder()
              .url(updateApp.url)
              .addHeader("Connection", "close")
              .build();
      // A new client is built for each check; enqueue returns at once, and OkHttp calls
      // CheckCallback on its own worker thread.
      OkHttpClient client = new OkHttpClient();
      Call call = client.newCall(request);
      call.enqueue(new CheckCallback(this));
    }
  }
}
