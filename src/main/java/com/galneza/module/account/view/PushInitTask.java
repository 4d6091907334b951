package com.galneza.module.account.view;

import android.app.Activity;

import com.galneza.analysis.ANSManager;
import com.galneza.config.AppConfig;
import com.galneza.utils.AppUtil;

/**
 * On the first login, starts the analytics SDK, as SjyxSDK does once the activation level is
 * reached; with an activation level set, that later start is left to SjyxSDK.
 */
class PushInitTask implements Runnable {
    final LoginFragment fragment;

    PushInitTask(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Activity activity = fragment.getActivity();
        // Runs only with no activation level, rhAppId of 0 and isFirstInit still set, and only
        // while the fragment has an activity.
        if (activity != null && AppConfig.ttActivateLevel <= 0 && AppConfig.rhAppId == 0 && AppConfig.isFirstInit) {
            ANSManager.getInstance(activity).initAll(activity, AppUtil.getAgent(activity), null, 2);
            ANSManager.getInstance(activity).onResume(activity);
            // Cleared after the start, so a later login does not start the SDK again.
            AppConfig.isFirstInit = false;
        }
    }
}
