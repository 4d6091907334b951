/*
 * Reacts to DownloadManager completion broadcasts by looking up the finished download by its id.
 * If that row has a local file name, the file goes to AppUtil, the download state there is ended,
 * and AppConfig.downloadComplete is set.
 */
package com.galneza.component;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

import com.galneza.config.AppConfig;
import com.galneza.utils.AppUtil;

/**
 * desc   : 下载apk 到安装部分的Receiver
 */
public class DownloadReceiver extends BroadcastReceiver {

    @TargetApi(11)
    @Override public void onReceive(Context context, Intent intent) {
        Log.d("=====", "下载的IDonReceive: " + intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1));
        DownloadManager downManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            DownloadManager.Query query = new DownloadManager.Query();
            // A broadcast without an id filters on 0; try-with-resources closes the cursor whether
            // or not a row is found.
            query.setFilterById(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0));
            try (Cursor c = downManager.query(query)) {
                if (c.moveToFirst()) {
                    String filename = c.getString(c.getColumnIndex("local_filename"));
                    // A row with no local file name is skipped, and downloadComplete keeps its
                    // value.
                    if (filename != null) {
                        Log.d("=====", "下载完成的文件名为："+filename);
                        AppUtil.handleDownloadedFile(context,filename);
                        AppUtil.finishDownload();
                        AppConfig.downloadComplete = true;// 下载完成
                    }
                }
            }
        } else if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(intent.getAction())) {

        }
    }
}
