package com.galneza.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.galneza.remote.bean.WxPayOrder;
import com.galneza.wight.ResultDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Starts the pay page inside another installed app, or offers its APK for download when that app
 * is missing or too old.
 */
public class PayInstallHelper {
    public static final String PAY_URL = "file:///android_asset/www/sdk_pay.html";

    public static final int REQUEST_CODE = 555;
    public static final int RESULT_OK_CODE = 200;

    private static final String LOGIN_ACTIVITY_CLASS = "com.sijiu.bbsapp.activity.LoginActivity";

    /**
     * Static, so any instance can set it and resumeInstall on another instance reads and clears
     * it. It is set when the APK already existed in Downloads and was handed to AppUtil.
     */
    public static boolean apkInstalled = false;
    DownloadCallback callback;
    ResultDialog dialog;

    Context context;

    public PayInstallHelper(Context context, DownloadCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    private long installDownloadedApk(Context context, String apkName) {
        long downloadId = 0;
        String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        filePath = filePath + File.separator + apkName;
        Logger.debug("file=" + filePath);

        File apk = new File(filePath);
        Logger.debug("file=" + apk.exists());

        if (apk.exists()) {
            AppUtil.handleDownloadedFile(context, filePath);
            AppUtil.finishDownload();
            apkInstalled = true;
        } else {
            copyAssetToFile(context, apkName, filePath);
            downloadId = 1;
        }

        return downloadId;
    }

    /**
     * Returns 0 when context or url is missing, or when the file already exists in Downloads.
     * Otherwise it returns the DownloadManager id.
     */
    public final long downloadApk(Context context, String url) {
        long downloadId = 0;
        //保存路径
        String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        if (context != null && !TextUtils.isEmpty(url)) {
            // The file name is everything after the last "/", e.g. ".../pkg/app.apk" gives
            // "app.apk". A query string would stay in the name.
            int index = url.lastIndexOf("/") + 1;
            String apkName = url.substring(index);
            String filePathAndName = filePath + File.separator + apkName;
            Logger.info("download apk:" + url);
            Logger.info("apk_name:" + filePathAndName);
            File apk = new File(filePathAndName);
            // Any file with this name already in Downloads is used as is.
            if (apk.exists()) {
                //提示安装
                AppUtil.handleDownloadedFile(context, filePathAndName);
                //清除缓存
                AppUtil.finishDownload();
                apkInstalled = true;
            } else {
                //获取Download下载任务管理者
                DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                //创建下载任务
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                //设置保存路径
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apkName);
                //显示通知
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                //开始下载
                downloadId = downloadManager.enqueue(request);
                Logger.info("下载id：" +  downloadId);
                // The callback fires only when a new download is queued, not when an existing file
                // is reused.
                if (callback != null) {
                    callback.onDownloadStarted();
                }
            }
        }
        return downloadId;
    }

    /**
     * Query order is partnerid, prepayid, noncestr, timestamp, sign, appid. Values are appended as
     * the getters return them. A null bean gives "".
     */
    private String buildPayUrl(WxPayOrder bean) {
        if (bean == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(PAY_URL).append("?").append("partnerid=").append(bean.getPartnerId()).append("&").append("prepayid=").
                append(bean.getPrepayId()).append("&").append("noncestr=").append(bean.getNonceStr()).append("&").
                append("timestamp=").append(bean.getTimestamp()).append("&").append("sign=").append(bean.getSign()).
                append("&").append("appid=").append(bean.getAppId());
        return sb.toString();
    }

    public void showPayDialog(String msg, String url) {
        // Kept in a field so ResultDialogListener can dismiss it.
        dialog = new ResultDialog(context, msg, new ResultDialogListener(this, url));
        dialog.show();
    }

    public boolean copyAssetToFile(Context context, String assetFilePath, String toPath) {
        AssetManager assetManager = context.getAssets();
        File apk = new File(toPath);
        // Returns false on any IOException, including a missing asset name.
        try (InputStream is = assetManager.open(assetFilePath)) {
            AppUtil.copy(is, new FileOutputStream(apk));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean resumeInstall(WxPayOrder bean) {
        // Runs installApk once per flag set and clears the flag, so a later resume does not launch
        // the pay flow again.
        if (PayInstallHelper.apkInstalled) {
            this.installApk(bean);
            PayInstallHelper.apkInstalled = false;
            return true;
        }
        return false;
    }

    public boolean isAppInstalled(String packageName) {

        Log.e("kk", "isMobile_spExist -------------->" + packageName);
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);

        for (int i = 0; i < packages.size(); i++) {
            PackageInfo p = packages.get(i);
            // The name match ignores case and requires versionCode above 18. An older install
            // counts as absent and leads to the download dialog.
            if (p.packageName.equalsIgnoreCase(packageName) && p.versionCode > 18) {
                Log.e("kk", "isMobile_spExist -------------->true");
                return true;
            }
        }
        Log.e("kk", "isMobile_spExist -------------->false");
        return false;
    }

    public void installApk(final WxPayOrder bean) {
        String packageName = bean.getPackageName();
        Log.e("kk", "installApk finish-------------->" + bean.getPackageName());
        if (isAppInstalled(packageName)) {
            // context must be an Activity for startActivityForResult. Any failure, including the
            // cast, is caught and only printed. REQUEST_CODE identifies the reply.
            try {
                Intent intent = new Intent(Intent.ACTION_MAIN);//首先启动packageName，然后跳转
                Bundle bundle = new Bundle();
                String data = buildPayUrl(bean);
                Log.v("kk", "url-------------->" + data);
                bundle.putString("url", data);
                intent.putExtras(bundle);

                // CLEAR_TOP with SINGLE_TOP reuses an existing LoginActivity in its task instead
                // of stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Targets a fixed activity class inside the other package. ACTION_MAIN alone does
                // not select it.
                intent.setClassName(packageName, LOGIN_ACTIVITY_CLASS);
                ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Without a suitable install, the order's download URL is passed to the dialog's
            // buttons.
            showPayDialog("微信支付，需安装49游戏APP。", bean.getDownloadUrl());
        }

    }
}
