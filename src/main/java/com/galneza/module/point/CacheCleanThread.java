/*
 * Deletes old cache directories on a background thread: it lists the subdirectories of a fixed
 * folder on external storage that HashDirFilter accepts and deletes each one. FloatViewManager
 * starts it from init.
 */
package com.galneza.module.point;

import android.os.Environment;

import com.galneza.utils.AppUtil;

import java.io.File;

/**
 * 清除缓存
 *
 */
class CacheCleanThread extends Thread {
    final FloatViewManager manager;

    CacheCleanThread(FloatViewManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        File baseDir = new File(Environment.getExternalStorageDirectory(), "49app");
        File[] dirs = baseDir.listFiles(new HashDirFilter(this));
        // listFiles returns null when the folder is missing or unreadable, so that case and an
        // empty result both end the thread with nothing deleted.
        if (dirs == null || dirs.length == 0)
            return;
        for (File f : dirs) {
            AppUtil.deleteFile(f);
        }
    }
}
