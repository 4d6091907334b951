/*
 * Reacts to the download-complete broadcast by looking up the finished download and handing a
 * successfully downloaded .apk to the package installer. onReceive queries DownloadManager by the
 * broadcast's ID and resolves the local path in a way that depends on the Android version.
 * installAPK then widens the file's read permission through setPermission and starts an install
 * activity. From Android 7.0 on it uses a SjFileProvider content URI; before that it uses a plain
 * file URI.
 */
package com.galneza.push;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

public class SjDownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if(DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
            // -1 is used when the broadcast carries no download ID extra.
            long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            showMessgae("onReceive id=" + downId, null);
            DownloadManager.Query query = new DownloadManager.Query();
            DownloadManager dManager = (DownloadManager) context.getSystemService( context.DOWNLOAD_SERVICE );
            query.setFilterById(downId);
            // Cursor类似数据库corsor，这里就是把根据筛选条件的数据指针给返回
            Cursor cursor = dManager.query(query);
            if (cursor != null) {
                try {
                    if(cursor.moveToFirst()) {
                        String pathstr = "";
                        // True from Android 7.0 (API 24) on, where the path comes from the local
                        // URI column; a null URI leaves pathstr empty, which fails the .apk test
                        // below.
                        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M ) {
                            int columnuri = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
                            String downUri = cursor.getString(columnuri);
                            if(downUri != null) {
                                pathstr = Uri.parse(downUri).getPath();
                            }
                        }else {
                            int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
                            pathstr = cursor.getString(columnIndex);
                        }

                        int status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                        showMessgae("download end status = " + status + " pathstr=" + pathstr, null);

                        // Only .apk paths are acted on, and a status other than successful or
                        // failed falls through without action. On the older branch a null file
                        // name makes endsWith throw, which the catch logs.
                        if( pathstr.endsWith(".apk") ) {
                            //下载成功
                            if(status == DownloadManager.STATUS_SUCCESSFUL){
                                installAPK(context, pathstr);
                            }else if(status == DownloadManager.STATUS_FAILED) {
                                Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                            }

                        }else {
                            showMessgae("下载了个非安装包，不处理", null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closing in finally releases the cursor whether or not reading or installing
                    // threw.
                    cursor.close();
                }

            }else {
                showMessgae("Cursor is null", null);
            }

        }
    }

    /**
     * Logs at error level under the tag "push", with the stack trace when a throwable is given.
     */
    public static void showMessgae(String msg, Throwable tr) {
        if(tr == null) {
            Log.e("push", msg);
        }else {
            Log.e("push", msg, tr);
        }
    }

    /**
     * 安装APK程序
     */
    private void installAPK(Context context,  String path) {
        // Makes the file readable by all apps (ownerOnly false) before the installer opens it; a
        // failure is only logged and installation proceeds.
        setPermission(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // 由于没有在Activity环境下启动Activity,设置下面的标签
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File file = new File(path);

        // 判断版本大于等于7.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // authority 需与清单文件中配置的 authorities 一致
            String authority = context.getPackageName() + ".fileprovider";
            showMessgae("authority="+authority, null);
            // The read-grant flag below is added with addFlags, so the NEW_TASK flag set earlier
            // by setFlags is kept.
            Uri apkUri = SjFileProvider.getUriForFile(context, authority, file);
            // 给目标应用一个临时授权
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");

        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    private void setPermission(String absolutePath) {
        File file = new File(absolutePath);
        if (!file.setReadable(true, false)) {
            showMessgae("setReadable failed: " + absolutePath, null);
        }
    }
}
