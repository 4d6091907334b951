/*
 * Called when the permission screen reports back. It records the after-permission analytics event
 * and then starts the InitManager it was given, so initialization starts from this callback.
 */
package com.galneza.controller;

import com.galneza.analysis.AnalysisImpl;
import com.galneza.component.PermissionActivity;
import com.galneza.module.init.InitManager;

class PermissionRequestListener implements PermissionActivity.RequestListener {
    @Override
    public void onRequestCallback() {
        AnalysisImpl.afterGetPermission();
        callback.start();
    }

    final InitManager callback;
    final SjyxSDK sdk;

    PermissionRequestListener(SjyxSDK sdk, InitManager callback) {
        this.sdk = sdk;
        this.callback = callback;
    }
}
