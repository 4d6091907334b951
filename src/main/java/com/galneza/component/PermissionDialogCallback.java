package com.galneza.component;

import com.galneza.common.ApiListenerInfo;

/**
 * The permission dialog's "set now" button opens this app's settings page.
 */
class PermissionDialogCallback implements ApiListenerInfo {

    PermissionDialogCallback(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        // obj is ignored: any success from the dialog opens this app's settings page.
        activity.goSetting(activity);
    }

    final PermissionActivity activity;
}
