/*
 * Checks a pending update once the request answers, and hands the outcome to the check listener
 * through the manager's main handler. A failed request leads to CheckFailedTask. A response
 * records its content length, then compares the saved update record with the checked one, posting
 * FileCheckTask when they match and CheckNoUpdateTask otherwise.
 */
package com.galneza.utils;

import com.galneza.remote.bean.UpdateApp;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class CheckCallback implements Callback {
  final CheckUpdateTask checkTask;

  CheckCallback(CheckUpdateTask checkTask) {
    this.checkTask = checkTask;
  }

  @Override
  public void onFailure(Call call, IOException e) {
    e.printStackTrace();
    checkTask.updateManager.mainHandler.post(new CheckFailedTask(this));
    UpdateManager.logDownload(
        "check fail url = " + checkTask.updateApp.url,
        null);
  }

  @Override
  public void onResponse(Call call, Response response) {
    // The body is never read, only its announced length is kept, which OkHttp reports as -1 when
    // unknown; closing the response releases the connection.
    checkTask.updateApp.totalSize = response.body().contentLength();
    response.close();
    UpdateApp localInfo =
        UpdateManager.getInstance().getSavedUpdateApp(checkTask.context);
    if (localInfo != null) Logger.d("localInfo:" + localInfo.toString());
    if (checkTask.updateApp != null) Logger.d("info:" + checkTask.updateApp.toString());

    if (checkTask.updateManager.isSameApp(localInfo, checkTask.updateApp)) {
      checkTask.updateManager.mainHandler.post(new FileCheckTask(this, localInfo));
    } else {
      checkTask.updateManager.mainHandler.post(new CheckNoUpdateTask(this));
    }
  }
}
