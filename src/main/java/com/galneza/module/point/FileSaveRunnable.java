/*
 * Runs on FloatViewManager's two-thread executor and forwards the captured URL, response body and
 * file path to saveFloatFile, so writing and unzipping happen off the calling thread.
 */
package com.galneza.module.point;

import okhttp3.ResponseBody;

/**
 * 保存文件
 *
 */
class FileSaveRunnable implements Runnable {

    final String url;
    final ResponseBody body;
    final String filePath;
    final FloatViewManager manager;

    FileSaveRunnable(FloatViewManager manager, String url, ResponseBody body, String filePath) {
        this.manager = manager;
        this.url = url;
        this.body = body;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        manager.saveFloatFile(url, body, filePath);
    }

}
