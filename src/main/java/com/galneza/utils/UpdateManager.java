/*
 * Manages app self-updates: it runs update checks and downloads on a two-thread pool and records
 * the pending update and prompt counts in the "downloadSf" preferences. It also starts the system
 * installer for a downloaded package. getInstance returns the single instance held by
 * UpdateManagerHolder. CheckUpdateTask and DownloadTask receive this manager and run on the
 * executor, and listeners added with addListener get progress through the ListenerDispatcher in
 * progressListener. Prompt counters are stored as "count#timestamp" strings and read as zero once
 * the stored time falls on another day.
 */
package com.galneza.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.galneza.component.SjFileProvider;
import com.galneza.component.UpdateNaticeLogic.CheckListener;
import com.galneza.component.UpdateNaticeLogic.UpdataListener;
import com.galneza.remote.bean.UpdateApp;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UpdateManager {
    /**
     * At most two check or download tasks run at once; further ones wait in the pool's queue.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(2);
    public static final String SP_NAME = "downloadSf";
    public static final String KEY_DOWNLOAD_APP = "downloadKey";
    public static final String KEY_TIPS_TIME = "tipstime";
    public static final String KEY_DOWNLOAD_TIPS_TIME = "download_tipstime";
    public static final String KEY_AUTO_UPDATE = "autoupdate";
    /**
     * Resolved once per instance under the external storage root, e.g. "<root>/49app";
     * getDownloadPath appends file names to it.
     */
    String downloadDir = new File(Environment.getExternalStorageDirectory(), "49app")
            .getAbsolutePath();
    ProgressListener progressListener = new ListenerDispatcher(this);
    Handler mainHandler = new Handler(Looper.getMainLooper());
    List<String> pendingUrls = new LinkedList<>();
    List<ProgressListener> listeners = new ArrayList<>();

    public static void logDownload(String msg, Throwable throwable) {
        Logger.d("download:" + msg);
    }

    public static boolean isSameDay(long oldTimes) {

        return isSameTimeFormat(oldTimes, "yyyy-MM-dd");

    }

    /**
     * Formats both times with the pattern in the default time zone and compares the strings: with
     * "yyyy-MM-dd", 23:59 and 00:01 the next day differ, while with "yyyy-MM" any two days of one
     * month match.
     */
    private static boolean isSameTimeFormat(long oldTimes, String pattern) {
        Date oneD = new Date(oldTimes);
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        String oneTime = sdf.format(oneD);
        String anotherTime = sdf.format(new Date());// 获取当前时间
        return oneTime.equals(anotherTime);

    }

    /**
     * A null old returns false; now, and old's packageName and downloadUrl, must be non-null or
     * this throws NullPointerException.
     */
    boolean isSameApp(UpdateApp old, UpdateApp now) {
        if (old != null && old.packageName.equals(now.packageName)
                && old.downloadUrl.equals(now.downloadUrl)
                && old.versionCode == now.versionCode) {
            return true;
        }
        return false;

    }

    UpdateManager() {
    }

    public static UpdateManager getInstance() {
        return UpdateManagerHolder.manager;
    }

    /**
     * Returns null when nothing was saved; saveUpdateApp with null stores "", which this reads
     * back as null.
     */
    public UpdateApp getSavedUpdateApp(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String jsonStr = sp.getString(KEY_DOWNLOAD_APP, "");
        if (!TextUtils.isEmpty(jsonStr)) {
            Gson gson = new Gson();
            return gson.fromJson(jsonStr, UpdateApp.class);
        }
        return null;
    }


    public String getDownloadDir() {
        return downloadDir;
    }

    public String getDownloadPath(String fileName) {
        return downloadDir + File.separator + fileName;
    }

    public void saveUpdateApp(Context context, UpdateApp app) {
        Gson gson = new Gson();
        String jsonStr = "";
        if (app != null) {
            jsonStr = gson.toJson(app);
        }
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        sp.edit().putString(KEY_DOWNLOAD_APP, jsonStr).apply();
    }

    /**
     * Runs chmod on the file and waits for it to exit; failures are printed and installApp still
     * starts the installer.
     */
    private void grantExecPermission(String appPath) {
        String[] command = new String[]{"chmod", "755", appPath};
        Runtime runtime = Runtime.getRuntime();
        try {
            Process process = runtime.exec(command);
            process.waitFor();
            process.destroy();
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void checkUpdate(Context context, UpdateApp needDownload, CheckListener listener) {
        executor.execute(new CheckUpdateTask(this, needDownload, listener, context));
    }

    public void downloadApp(Context context, UpdateApp downloadApp, boolean resume,
                            UpdataListener listener) {
        executor.execute(new DownloadTask(this, downloadApp, resume, context, listener));
    }

    public static boolean isSameMonth(long lastDownloadDateTimeOrNull) {
        return isSameTimeFormat(lastDownloadDateTimeOrNull, "yyyy-MM");

    }

    /**
     * On Android N and later the package is shared as a content URI under "<package>.fileprovider"
     * with a read grant; older versions get a plain file URI. FLAG_ACTIVITY_NEW_TASK lets a
     * non-Activity context start the installer.
     */
    public void installApp(Context context, String filename) {
        String appPath = getDownloadPath(filename);
        Logger.d(appPath);
        grantExecPermission(appPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File file = (new File(appPath));
            String authority = context.getPackageName() + ".fileprovider";
            logDownload("authority=" + authority, null);
            Uri apkUri = SjFileProvider.getUriForFile(context, authority, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(getDownloadPath(filename))),
                    "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    public void setAutoUpdate(Context context, boolean autoUpdate) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        sp.edit().putBoolean(KEY_AUTO_UPDATE, autoUpdate).apply();
    }

    /**
     * Duplicates, judged by equals, are ignored, so a listener is called once per progress value.
     */
    public void addListener(ProgressListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Increments today's count: a stored "2#<today>" becomes "3#<now>", while a stored time from
     * an earlier day counts as 0 and becomes "1#<now>".
     */
    public void saveTipsTime(Context context) {
        int scount = getTipsCount(context) + 1;
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        sp.edit().putString(KEY_TIPS_TIME, scount + "#" + System.currentTimeMillis()).apply();
    }

    public void removeListener(ProgressListener listener) {
        listeners.remove(listener);
    }

    /**
     * A value without '#' or with non-numeric parts is printed and counted as 0.
     */
    public int getTipsCount(Context context) {
        int tipsTimes = 0;
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String tipsStr = sp.getString(KEY_TIPS_TIME, "");
        if (!TextUtils.isEmpty(tipsStr)) {
            try {
                String[] arrys = tipsStr.split("#");
                long lastTime = Long.parseLong(arrys[1]);
                if (isSameDay(lastTime)) {
                    tipsTimes = Integer.parseInt(arrys[0]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return tipsTimes;
    }

    /**
     * Uses the same "count#timestamp" scheme as saveTipsTime under a separate key, so the two
     * counters never affect each other.
     */
    public void saveDownloadTipsTime(Context context) {
        int scount = getDownloadTipsCount(context) + 1;
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        sp.edit().putString(KEY_DOWNLOAD_TIPS_TIME, scount + "#" + System.currentTimeMillis()).apply();
    }

    public int getDownloadTipsCount(Context context) {
        int tipsTimes = 0;
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String tipsStr = sp.getString(KEY_DOWNLOAD_TIPS_TIME, "");
        if (!TextUtils.isEmpty(tipsStr)) {
            try {
                String[] arrys = tipsStr.split("#");
                long lastTime = Long.parseLong(arrys[1]);
                if (isSameDay(lastTime)) {
                    tipsTimes = Integer.parseInt(arrys[0]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return tipsTimes;
    }

    /**
     * Automatic updates are on until setAutoUpdate stores false.
     */
    public boolean isAutoUpdate(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(KEY_AUTO_UPDATE, true);
    }
}
