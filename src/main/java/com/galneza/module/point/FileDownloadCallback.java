/*
 * Retrofit callback for the float package download started by
 * FloatViewManager.downloadFloatPackage. It hands a successful body and its URL to saveFileAsync,
 * which saves, checks and unzips the package on the manager's executor.
 */
package com.galneza.module.point;

import com.galneza.utils.Logger;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 文件下载
 *
 */
class FileDownloadCallback implements Callback<ResponseBody> {
    final FloatViewManager manager;
    final String url;

    FileDownloadCallback(FloatViewManager manager, String url) {
        this.manager = manager;
        this.url = url;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Failed or non-2xx responses are dropped, as are network failures in onFailure, so the
        // package already unpacked on disk stays as it is.
        if (response == null || !response.isSuccessful()) {
            return;
        }
        Logger.info("fileSize=" + response.body().contentLength() + "-------------------------------------->");
        // Passing a null file path selects the download branch of saveFloatFile, which names the
        // saved file after the URL's last path segment.
        manager.saveFileAsync(url, response.body(), null);
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        //ignore
    }
}
