package com.galneza.push;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.galneza.utils.AppUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the apk a notification points at into the public Download folder: by the system's
 * DownloadManager (SjDownloadReceiver installs it when done), or by itself, then installs it.
 */
public class DownloadUtils {
    private final Context context;
    private final String url;
    private final String fileName;

    public DownloadUtils(Context context, String url) {
        // The application context, so this object can outlive the activity that made it.
        this.context = context.getApplicationContext();
        this.url = url;
        // Everything after the last '/', query included. For example, ".../files/game.apk" gives
        // "game.apk", and "a.apk?v=2" keeps "?v=2". A URL ending in '/' gives an empty name.
        this.fileName = url.substring(url.lastIndexOf('/') + 1);
    }

    public void downloadAPK() {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        // The notification shows while the download runs and stays after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }

    /**
     * The callbacks run on an OkHttp background thread. An existing file of the same name is
     * overwritten.
     */
    public void downloadBySelf() {
        final File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                PushActionActivity.showMessgae("download failed " + url, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    // A non-2xx answer is reported like a network failure, and nothing is written.
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // The public Download folder may not exist yet.
                file.getParentFile().mkdirs();
                try (InputStream in = response.body().byteStream()) {
                    AppUtil.copy(in, new FileOutputStream(file));
                }
                AppUtil.handleDownloadedFile(context, file.getPath());
            }
        });
    }
}
