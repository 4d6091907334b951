/*
 * Result of the one-key bind permission request that SdkHandler makes for a mobile identify
 * message. Success sets shanyan_no_use so that later identify messages skip the one-key attempt.
 * Failure falls back to the regular mobile bind dialog through the queue.
 */
package com.galneza.controller;

import com.galneza.remote.bean.LoginResult;
import com.galneza.remote.subscriber.response.ApiResponse;
import com.galneza.user.UserManager;
import com.galneza.utils.Logger;
import com.galneza.utils.ShanyanManager;
import com.galneza.utils.SharedPrefsCache;

class ShanyanAuthCallback implements ShanyanManager.ShanyanCallback {

    @Override
    public void onSucceed(final ApiResponse<LoginResult> data) {
        Logger.error("ShanyanManager permissionForAuthBind onSucceed");
        prefs.putString("account_file_name", "shanyan_no_use", "1");
    }

    @Override
    public void onFail(int code, String msg) {
        Logger.error("ShanyanManager permissionForAuthBind onFail");
        // Code 7 leaves the marker unset, so the next identify message tries one-key binding
        // again.
        if (code != 7) {
            prefs.putString("account_file_name", "shanyan_no_use", "1");
        }

        // skipTips is on only for this synchronous enqueue, so the fallback bypasses the mobile
        // daily counter while later calls are still counted.
        this.handler.sdk.dialogQueue.setSkipTips(true);
        this.handler.sdk.dialogQueue.enqueue(handler.sdk.currentActivity, UserManager.getInstance().getCurrentUser().getAccount(), DialogQueue.TYPE_VERIFY, DialogQueue.ACCOUNT_MOBILE);
        this.handler.sdk.dialogQueue.setSkipTips(false);
    }

    @Override
    public void onState(int code, String msg, String result) {
        // Only the other-way state enables the one-key option in an open identify dialog.
        if (code == ShanyanManager.TYPE_OTHER_WAY) {
            this.handler.sdk.dialogQueue.setVerifyEnabled(true);
        } else {
            this.handler.sdk.dialogQueue.setVerifyEnabled(false);
        }
    }

    final SdkHandler handler;
    final SharedPrefsCache prefs;

    ShanyanAuthCallback(SdkHandler handler, SharedPrefsCache prefs) {
        this.handler = handler;
        this.prefs = prefs;
    }
}
