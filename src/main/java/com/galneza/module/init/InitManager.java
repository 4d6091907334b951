/*
 * Drives SDK start-up. The constructor fills AppConfig from the package and the device channel and
 * starts behavior tracking and UserManager, and start shows a loading dialog and asks MiitHelper
 * for device ids. OaidCallback stores the OAID and calls requestInit, whose InitCallback hands the
 * response to handleInitResponse. A usable result is cached, reported to the InitListener as
 * success, then followed by an optional notice dialog and the update check; a null result reports
 * fail. Errors open a retry dialog whose buttons either rerun start or report fail, and the
 * response and error paths close the loading dialog through dismissLoading.
 */
package com.galneza.module.init;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.galneza.common.InitListener;
import com.galneza.component.UpdateNaticeLogic;
import com.galneza.config.AppConfig;
import com.galneza.remote.BehaviorTracker;
import com.galneza.remote.RemoteService;
import com.galneza.remote.params.ParamsBuilder;
import com.galneza.remote.image.ImageLoader;
import com.galneza.remote.subscriber.response.ApiResponse;
import com.galneza.remote.bean.InitDao;
import com.galneza.remote.bean.UpdateApp;
import com.galneza.user.UserManager;
import com.galneza.utils.LocalTestHelper;
import com.galneza.utils.Logger;
import com.galneza.utils.MiitHelper;
import com.galneza.utils.ResourceHelper;
import com.galneza.utils.PayRecordSender;
import com.galneza.utils.DeviceInfo;
import com.galneza.utils.DeviceUtils;
import com.galneza.wight.LoadingDialog;
import com.galneza.wight.LoadingDialogBuilder;
import com.galneza.wight.NoticeDialog;

import java.util.HashMap;

public class InitManager {

    private LoadingDialog loadingDialog = null;

    /**
     * These fields are package-private so the callbacks in this package can reach them:
     * OaidCallback reads context, channelId and initState, and FailClickListener reads listener.
     */
    Context context;
    String channelId;
    int initState;

    InitListener listener;

    /**
     * The channelId argument is replaced inside initConfig by the value read from
     * DeviceInfo.getChannel.
     */
    public InitManager(Context context, String channelId, InitListener listener) {
        this.context = context;
        this.channelId = channelId;
        this.listener = listener;
        // Runs during construction, so AppConfig, behavior tracking and UserManager are set up
        // before start is called.
        initConfig(context);
    }

    private void initConfig(Context context) {
        // The channel read from DeviceInfo overwrites the constructor argument; this is the value
        // copied into AppConfig.channelId and sent with the init request.
        this.channelId = new DeviceInfo(context).getChannel();

        String markName = "";
        AppConfig.packageName = context.getPackageName();
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            AppConfig.versionCode = packageInfo.versionCode;
            AppConfig.versionName = packageInfo.versionName;
            markName = DeviceUtils.getMetaString(context, "markname");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        //行为统计
        BehaviorTracker.getInstance().init(AppConfig.appId, markName);
        BehaviorTracker.getInstance().start(context);

        AppConfig.channelId = channelId;
        UserManager.getInstance().init(context);
        if (UserManager.getInstance().hasUsers()) {
            // initState is sent as the state argument of the init parameters.
            initState = 0;
        }
    }

    final void requestInit(Context context, int appId, String URL, String ch, int state) {
        // Builds the request parameters from appId, channel and state; the URL is also passed as
        // the subscriber's uri, with no token.
        HashMap map = ParamsBuilder.buildInitParams(context, appId, ch, state);
        RemoteService.getInstance().requestInit(appId + "", URL, map)
                .subscribe(new InitCallback(this, URL, null, context));
    }

    void handleInitResponse(ApiResponse<InitDao> response) {
        Logger.log(response);
        dismissLoading();
        // Code 10001 is handled as a failure: the retry dialog opens, nothing is dispatched and no
        // pay records are sent.
        if (response.getCode() == 10001) {
            showErrorDialog(response.getMessage());
        } else {
            InitDao initDao = response.getData();
            Logger.log(Boolean.valueOf(response.isSuccess()));
            dispatchInitResult(initDao);
            // Pay records are sent after dispatching even when the data was null and the listener
            // was told fail.
            PayRecordSender.getInstance().sendPayRecords(context);
        }
    }

    private void showTip(String tip) {
        if (!TextUtils.isEmpty(tip)) {
            NoticeDialog dialog = new NoticeDialog(context, tip, new DismissClickListener(this));
            // Not cancelable, so only the dialog's own button, via DismissClickListener, closes
            // it.
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    private void showLoading() {
        // The loading dialog is built once and reused, so a retry from the error dialog shows the
        // same instance again.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialogBuilder(context)
                    .setTheme(ResourceHelper.getIdentifier(context, "Sj_MyDialog", "style"))
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setMessage("正在初始化...")
                    .setCancelListener(new LoadingCancelListener(this))
                    .build();

        }

        try {
            // The isShowing check keeps a repeated start from showing it twice; any exception from
            // show is printed and ignored, so start still goes on to the OAID lookup.
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyInitData(InitDao initDao) {
        if (initDao != null) {
            // dispatchInitResult calls this before notifying the listener, so the data is cached
            // by the time success is reported.
            AppConfig.cachingInitData(context, initDao);
            BehaviorTracker.getInstance().setDomain(initDao.getDomain());

            //预览加载下载礼包图片
            if (!TextUtils.isEmpty(initDao.giftImg)) {
                ImageLoader.getInstance().preload(context, initDao.giftImg);
            }
        }
    }

    void showErrorDialog(String message) {
        // Not cancelable, so the user must pick retry, which runs start again from the loading
        // step, or decline, which reports fail to the listener.
        new AlertDialog.Builder(context).setTitle("提示").setMessage(message)
                .setCancelable(false)
                .setPositiveButton("重试一次", new RetryClickListener(this))
                .setNegativeButton("不了", new FailClickListener(this))
                .create()
                .show();
    }

    final void dismissLoading() {
        // Can be called more than once. It is reached from handleInitResponse, InitCallback's
        // completion and error hooks, and the loading dialog's cancel listener.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void handleUpdate(InitDao init) {
        // Copies the update fields from the init data into an UpdateApp, adds the app name and
        // package of this install, and leaves the decision to UpdateNaticeLogic.
        UpdateApp updateApp = new UpdateApp();
        updateApp.setInstallApp(init.getInstallApp());
        updateApp.setUpappdata(init.getUpappdata());
        //新包下载地址
        updateApp.setAppUrl(init.getAppUrl());
        //更新提示
        updateApp.setNotice(init.getNotice().getContent());
        updateApp.version = init.getApkVersion();
        updateApp.appName = new DeviceInfo(context).getGameName(context);
        updateApp.packageName = context.getPackageName();
        //自动开始更新状态
        updateApp.autoUpdateStatus = init.autoUpdateStatus;
        updateApp.finishTip = init.finishTip;
        updateApp.packageSizeTip = init.packageSizeTip;
        updateApp.tipsOnMobile = init.showTipStatus;
        updateApp.checkMode = init.showTipOpportunity;
        //静默更新
        updateApp.tipsOnWifi = init.silentTipsStatus;
        //更新标题
        updateApp.updateTitle = init.updateTitle;
        //更新id
        updateApp.updateId = init.updateId;


        UpdateNaticeLogic.toDecideUpdate(context, updateApp);
    }

    public void start() {
        // The init request itself is sent from OaidCallback once the lookup reports an id.
        showLoading();
        //获取Oaid
        new MiitHelper(new OaidCallback(this)).getDeviceIds(context);
    }

    public void dispatchInitResult(InitDao inits) {
        // Order matters: data is applied before the listener hears success, then the notice dialog
        // and update check run; a null result only reports fail.
        if (null != inits) {
            Log.e("blend", "initDaoSubmit-----" + inits.toString());
            applyInitData(inits);
            if (listener != null) {
                listener.Success("success");
                LocalTestHelper.getInstance().onInitSuccess();
            }
            showTip(inits.getNotice().getContent());

            handleUpdate(inits);
        } else {
            if (listener != null) {
                listener.fail("fail");
            }
        }
    }

}
