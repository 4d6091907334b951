/*
 * Background service that decides whether and how to offer an app update described by an
 * UpdateApp. Callers start it with toDecideUpdate, toCheckUpdate or toSetLogin, and onStartCommand
 * routes each start by its type extra. The last UpdateApp passed to decideUpdate is cached, so
 * later manual checks and the login trigger reuse it. An update goes through newUpdate to
 * UpdateManager, whose CheckListener callback picks the install prompt, a tip dialog or a download
 * by calling back into the package-private methods here. Installs and finished downloads are
 * reported with recordUpdate.
 */
package com.galneza.component;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.galneza.config.AppConfig;
import com.galneza.remote.RemoteService;
import com.galneza.remote.bean.UpdateApp;
import com.galneza.remote.params.ParamsBuilder;
import com.galneza.utils.DeviceInfo;
import com.galneza.utils.DeviceUtils;
import com.galneza.utils.Logger;
import com.galneza.utils.UpdateManager;

import java.io.File;
import java.util.HashMap;

public class UpdateNaticeLogic extends Service {

    private static final String INSTALLAPP = "1";//有更新版本
    public static final String COMPELINSTALLAPP = "2";//强制更新
    private static final String UNINSTALLAPP = "0";//无更新

    /**
     * Values of the TYPE extra read by onStartCommand. NAME is the key of the UpdateApp parcelable
     * that TYPE_UPDATE needs.
     */
    public static final int TYPE_UPDATE = 1;
    public static final int TYPE_CHECK = 2;
    public static final int TYPE_SET_LOGIN = 3;
    public static final String TYPE = "type";
    public static final String NAME = "updateApp";

    /**
     * Last UpdateApp given to decideUpdate. Until the first TYPE_UPDATE start it is null:
     * checkUpdate then reports no update and loginUpdate does nothing.
     */
    private UpdateApp updateApp;
    /**
     * One-time pass through the checkMode 2 gate in newUpdate. loginUpdate sets it, and newUpdate
     * clears it as soon as it proceeds.
     */
    private boolean isLogin = false;
    Handler handler;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY lets the system restart the service with a null intent, hence this check.
        // Unknown type values are ignored.
        if (intent != null) {
            int type = intent.getIntExtra(TYPE, 0);
            if (type == TYPE_UPDATE) {
                UpdateApp updateApp = intent.getParcelableExtra(NAME);
                decideUpdate(updateApp);
            } else if (type == TYPE_CHECK) {
                checkUpdate();
            } else if (type == TYPE_SET_LOGIN) {
                loginUpdate();
            }
        }
        return START_STICKY;
    }

    public static void toCheckUpdate(Context context) {
        Intent intent = new Intent(context, UpdateNaticeLogic.class);
        intent.putExtra(TYPE, TYPE_CHECK);
        context.startService(intent);
    }

    public static void toDecideUpdate(Context context, UpdateApp updateApp) {
        Intent intent = new Intent(context, UpdateNaticeLogic.class);
        // putExtras merges the bundle into the intent's extras, so onStartCommand reads TYPE with
        // getIntExtra exactly as for the other starters.
        Bundle bundle = new Bundle();
        bundle.putParcelable(NAME, updateApp);
        bundle.putInt(TYPE, TYPE_UPDATE);
        intent.putExtras(bundle);
        context.startService(intent);
    }

    public static void toSetLogin(Context context) {
        Intent intent = new Intent(context, UpdateNaticeLogic.class);
        intent.putExtra(TYPE, TYPE_SET_LOGIN);
        context.startService(intent);
    }

    /**
     * 检查是否安装成功，安装成功后打点，并删除安装包
     */
    private void checkInstall() {
        // When the saved record names this game and installStatus is not yet 2, it reports type 2,
        // marks and saves the record, and deletes the package. The mark makes later calls skip it.
        // Any exception here ends in decideUpdate's catch.
        UpdateApp updateApp = UpdateManager.getInstance().getSavedUpdateApp(this);
        String appName = new DeviceInfo(this).getGameName(this);
        if (updateApp != null) {
            if (updateApp.appName.equals(appName)) {
                if (updateApp.installStatus != 2) {
                    recordUpdate(this, AppConfig.appId, AppConfig.appKey, updateApp.updateId + "", 2);
                    String path = UpdateManager.getInstance().getDownloadPath(updateApp.fileName);
                    updateApp.installStatus = 2;
                    UpdateManager.getInstance().saveUpdateApp(this, updateApp);
                    File file = new File(path);
                    if (file.exists())
                        file.delete();
                }
            }
        }
    }

    /**
     * 更新检测
     */
    public void checkUpdate() {
        // Manual check: both branches pass isForce true, so neither the tip limits nor the
        // checkMode 2 login gate apply. Status "0" still shows the tip dialog, with isAlways set.
        if (updateApp == null) {
            Toast.makeText(this, "当前是最新版！", Toast.LENGTH_SHORT).show();
        } else {
            if (updateApp.getUpdateStatus().equals(UNINSTALLAPP))
                showUpdateTips(updateApp, false, true, true);
            else
                newUpdate(updateApp, true);
        }
    }

    /**
     * 自动更新检测，包含我们的强制，无更新，更新提示
     */
    public void decideUpdate(UpdateApp updateApp) {
        if (updateApp != null) {
            this.updateApp = updateApp;
            Logger.debug("decideUpdate updateApp is" + updateApp.toString());
            try {
                checkInstall();

                // The file name defaults to the last path segment of downloadUrl:
                // ".../files/game.apk" gives "game.apk". With no "/", lastIndexOf returns -1,
                // giving index 0 and the whole string.
                if (TextUtils.isEmpty(updateApp.fileName))
                    updateApp.fileName = updateApp.downloadUrl.substring(updateApp.downloadUrl.lastIndexOf("/") + 1);

                // Status "0" stops here. Only "1" and "2" reach newUpdate; any other value is
                // dropped without a message.
                if (updateApp.getUpdateStatus().equals(UNINSTALLAPP)) {
                    return;
                }

                if (updateApp.getUpdateStatus().equals(COMPELINSTALLAPP) || updateApp.getUpdateStatus().equals(INSTALLAPP))
                    newUpdate(updateApp, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 登录回调中再执行更新检测
     */
    public void loginUpdate() {
        // Only checkMode 2 updates wait for login. isLogin is set first so that the repeated
        // decideUpdate passes newUpdate's gate once.
        if (updateApp != null && updateApp.checkMode == 2) {
            Logger.debug("loginUpdate updateApp is" + updateApp.toString());
            isLogin = true;
            decideUpdate(updateApp);
        }
    }

    /**
     * 检查安装包是否已下载，再决定安装、提示或下载
     */
    private void newUpdate(UpdateApp updateApp, boolean isForce) {
        // Example: checkMode 2 with isLogin false and isForce false is skipped, while isForce true
        // proceeds. isForce also becomes the callback's silent flag.
        if (updateApp != null && !(updateApp.checkMode == 2 && !this.isLogin && !isForce)) {
            this.isLogin = false;
            Logger.debug("newUpdate:" + updateApp.toString());
            UpdateManager.getInstance().checkUpdate(this, updateApp, new UpdateCheckCallback(this, updateApp, isForce));
        }
    }

    final void showInstallDialog(UpdateApp updateApp, boolean isForce) {
        // Forced updates (status "2") always show the install dialog. Other updates, unless
        // isForce, stop once getTipsCount is above 2; otherwise the prompt time is saved first.
        if (COMPELINSTALLAPP.equals(updateApp.getUpdateStatus())) {
            selectUpdata(updateApp, new EmptyUpdateListener(this));
        } else {
            if (!isForce) {
                int tipsCount = UpdateManager.getInstance().getTipsCount(this);
                if (tipsCount > 2) {//提示超过2次后禁止提示
                    return;
                }
                UpdateManager.getInstance().saveTipsTime(this);
            }
            selectUpdata(updateApp, new EmptyUpdateListener(this));
        }
    }

    final void showUpdateTips(UpdateApp updateApp, boolean always, boolean isForce, boolean isAlways) {
        // Non-forced tips show only while getDownloadTipsCount is 0, and the time is saved before
        // showing. isForce, a forced status or a null updateApp go straight to the dialog.
        if (!isForce && updateApp != null && !COMPELINSTALLAPP.equals(updateApp.getUpdateStatus())) {
            int times = UpdateManager.getInstance().getDownloadTipsCount(this);
            Logger.debug("times is " + times);
            if (times > 0) {
                return;
            }
            UpdateManager.getInstance().saveDownloadTipsTime(this);
        }
        DialogActivity.showUpdateTips(this, updateApp, isAlways, new DownloadUpdateListener(this, updateApp, isAlways, always, isForce));
    }

    /**
     * 显示安装对话框
     */
    final void selectUpdata(UpdateApp updateApp, final UpdataListener updataListener) {
        if (updateApp != null) {
            Logger.debug(updateApp.toString());
            String updateLog = updateApp.getUpdateLog();
            isMustUpdate(updateApp);
            String path = updateApp.downloadUrl;
            // The install dialog needs both an update log and a download URL; an empty string in
            // either skips it.
            if (!"".equals(updateLog) && !"".equals(path)) {
                DialogActivity.showInstallDialog(this, updateApp, new UpdateButtonListener(this, updateApp, updataListener));
            }
        }
    }

    /**
     * 进行下载
     */
    final void download(UpdateApp updateApp, boolean isAlways, boolean isForce) {
        // UpdateSuccessListener shows the install prompt and reports type 1 once the download
        // succeeds.
        UpdateManager.getInstance().downloadApp(this, updateApp, isAlways, new UpdateSuccessListener(this, updateApp, isForce));
    }

    /**
     * 请求更新接口结果
     */
    public interface UpdataListener {
        void onSuccess(boolean isInstall);
    }

    /**
     * The int appId is sent as text, and UpdateRecordSubscriber only logs the reply.
     */
    final void recordUpdate(final Context context, int gameId, String appKey, String updateId, int type) {
        if (context != null) {
            HashMap params = ParamsBuilder.buildRecordParams(updateId, type);
            RemoteService.getInstance().recordUpdate(gameId + "", appKey, params).subscribe(new UpdateRecordSubscriber(this,appKey, null));
        }
    }

    public interface InitListener {
        void onSting(String msg);
    }


    /**
     * 下载检查回调
     */
    public interface CheckListener {
        void onDownload();

        void onNoDownload(boolean isFirst);
    }

    /**
     * 显示公告对话框
     */
    private void showNotive(String msg, boolean isRestart) {
        if (!TextUtils.isEmpty(msg)) {
            DialogActivity.showNoticeDialog(this, msg, new DialogDismissListener(this, isRestart));
        }
    }

    final boolean isWifi() {
        // Upper-casing makes the match case-insensitive, so "wifi" also counts.
        String net = DeviceUtils.getNetworkType(this).toUpperCase();
        Logger.debug("network type is " + net);
        return "WIFI".equals(net);
    }

    final boolean isMustUpdate(UpdateApp updateApp) {
        return updateApp != null && COMPELINSTALLAPP.equals(updateApp.getUpdateStatus());
    }

}
