/*
 * Carries out the exit dialog's three actions. A link opens in whatever activity handles the view
 * intent, cancel closes the dialog and reports fail, and confirm tears down analytics, the user
 * session and tracking before the listener hears of success.
 */
package com.galneza.controller;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.galneza.analysis.ANSManager;
import com.galneza.analysis.AnalysisImpl;
import com.galneza.remote.BehaviorTracker;
import com.galneza.user.UserManager;
import com.galneza.utils.AppUtil;
import com.galneza.utils.LocalTestHelper;
import com.galneza.utils.PlayTimeMonitor;
import com.galneza.wight.ExitDialog;
import com.galneza.wight.ExitDialogCallback;

class ExitDialogListener implements ExitDialogCallback {

    @Override
    public void onOpenUrl(ExitDialog dialog, String url) {
        // Invalid URLs are ignored. Opening a link that no app can handle throws, and the
        // exception is printed while the dialog stays open.
        if (!AppUtil.isValidUrl(url))
            return;

        Intent intent = null;
        try {
            intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            this.activity.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }

    }

    @Override
    public void onCancel(ExitDialog dialog) {
        dialog.dismiss();
        if (this.listener != null) {
            this.listener.fail("fail");
        }
    }

    @Override
    public void onConfirmExit(ExitDialog dialog) {
        // Order of teardown: analytics, user release and clear, behavior tracking, then the dialog
        // closes before the process-kill hook runs.
        AnalysisImpl.onExitApp();
        UserManager.getInstance().release(activity);
        UserManager.getInstance().clear();
        BehaviorTracker.getInstance().onExit(activity);
        dialog.dismiss();
        ANSManager.getInstance(activity).onKillProcess(activity);
        // The monitors are stopped, and the success callback is posted 100 ms later on the SDK
        // handler, only when a listener was given.
        if (this.listener != null) {
            PlayTimeMonitor.getInstance().stop();
            this.sdk.stopGuestDealy();
            LocalTestHelper.getInstance().finish(activity);
            this.sdk.handler.postDelayed(new ExitDelayRunnable(this), 100);
        }
    }

    final SjyxSDK sdk;
    final com.galneza.common.ExitListener listener;
    final Activity activity;

    ExitDialogListener(SjyxSDK sdk, com.galneza.common.ExitListener listener, Activity activity) {
        super();
        this.sdk = sdk;
        this.listener = listener;
        this.activity = activity;
    }
}
