package com.galneza.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class PushActionActivity extends Activity {
    public final static String TYPE_URL = "2";
    public final static String TYPE_APP = "3";
    public final static String DOWNLOAD_TYPE_SYSTEM = "1";
    public final static String DOWNLOAD_TYPE_SELF = "2";
    public final static String DOWNLOAD_TYPE_NONE = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        goTo(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        goTo(intent);
    }

    private void goTo(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            Uri uri = intent.getData();
            if (uri != null) {
                String type = uri.getQueryParameter("type");
                String url = uri.getQueryParameter("url");
                String code = uri.getQueryParameter("code");
                String dlt = uri.getQueryParameter("dlt");
                String dl = uri.getQueryParameter("dl");
                String pkg = uri.getQueryParameter("pkg");

                PushClient.setLog(getApplication(), code, Integer.parseInt(type));

                try {
                    if (!TextUtils.isEmpty(url)) {
                        url = URLDecoder.decode(url, "utf-8");
                    }
                    if (!TextUtils.isEmpty(dl)) {
                        dl = URLDecoder.decode(dl, "utf-8");
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String host = uri.getHost();
                showMessgae(uri.toString(), null);
                if (TYPE_URL.equals(type)) {
                    Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    viewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    startActivity(viewIntent);
                } else if (TYPE_APP.equals(type)) {
                    PackageManager packageManager = this.getPackageManager();
                    Intent launchIntent = packageManager.getLaunchIntentForPackage(host);
                    if (launchIntent != null) {
                        startActivity(launchIntent);
                    }
                }
                if (!TextUtils.isEmpty(dl)) {
                    showMessgae("dl is not null", null);
                    if (!checkApkExist(this, pkg)) {
                        showMessgae("apk is not exits", null);
                        DownloadUtils downloadUtils = new DownloadUtils(this, dl);
                        if (DOWNLOAD_TYPE_SYSTEM.equals(dlt)) {
                            showMessgae("download by system",null);
                            downloadUtils.downloadAPK();
                        } else if (DOWNLOAD_TYPE_SELF.equals(dlt)) {
                            showMessgae("download by self",null);
                            downloadUtils.downloadBySelf();
                        }
                    }else {
                        new Handler(getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                PackageManager packageManager = PushActionActivity.this.getPackageManager();
                                Intent launchIntent = packageManager.getLaunchIntentForPackage(pkg);
                                if (launchIntent != null) {
                                    PushActionActivity.this.startActivity(launchIntent);
                                }
                            }
                        }, 2000);
                    }
                }
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * 通过包名检查apk是否安装
     */
    public static boolean checkApkExist(Context context, String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return false;
        }
        try {
            context.getPackageManager().getApplicationInfo(pkg,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void showMessgae(String msg, Throwable e) {
        if (e == null) {
            Log.e("push", msg);
        } else {
            Log.e("push", msg, e);
        }
    }
}
