package com.galneza.wight;

import android.os.Handler;
import android.os.Looper;

import com.galneza.remote.bean.LoginResult;
import com.galneza.remote.subscriber.response.ApiResponse;
import com.galneza.utils.Logger;
import com.galneza.utils.SharedPrefsCache;
import com.galneza.utils.ShanyanManager;

/**
 * One-key phone binding started from the dialog's tv_onekey (the dialog is dismissed meanwhile).
 * Like controller/ShanyanAuthCallback it marks one-key binding as used; success counts as an
 * accepted form, and any failure brings the dialog back for manual binding.
 */
class OneKeyAuthCallback implements ShanyanManager.ShanyanCallback {

    final IdentifyDialog owner;
    final SharedPrefsCache prefs;

    OneKeyAuthCallback(IdentifyDialog owner, SharedPrefsCache prefs) {
        this.owner = owner;
        this.prefs = prefs;
    }

    @Override
    public void onSucceed(ApiResponse<LoginResult> data) {
        Logger.debug("one-key bind succeeded");
        // Success always marks one-key binding as used.
        prefs.putString("account_file_name", "shanyan_no_use", "1");
        // Without a callback nothing else happens, and the dialog stays dismissed.
        if (owner.callback != null) {
            owner.callback.onConfirm(owner);
        }
    }

    @Override
    public void onFail(int code, String msg) {
        Logger.debug("one-key bind failed: " + code + " " + msg);
        // Code 7 (the user left the one-key page) does not use it up, as in ShanyanAuthCallback.
        if (code != ShanyanManager.TYPE_TO_AUTO_REGISTER_NOT_FINISH) {
            prefs.putString("account_file_name", "shanyan_no_use", "1");
        }
        // show() has to run on the main thread, so it is posted to the main looper. The isShowing
        // check keeps it from being shown twice.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!owner.isShowing()) {
                    owner.show();
                }
            }
        });
    }

    @Override
    public void onState(int code, String accessCode, String gwAuth) {
        // Same rule as ShanyanAuthCallback: only state 2 keeps the one-key option offered.
        owner.setOnekeyVisible(code == ShanyanManager.TYPE_OTHER_WAY);
    }
}
