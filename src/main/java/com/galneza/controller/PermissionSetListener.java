package com.galneza.controller;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.galneza.common.ApiListenerInfo;

/**
 * The permission dialog's "set now" button: closes the dialog, which lets the queue move on, and
 * opens this app's settings page.
 */
class PermissionSetListener implements ApiListenerInfo {

    @Override
    public void onSuccess(Object obj) {
        // The dialog is dismissed first so the queue can move on before the settings page covers
        // the app.
        controller.permissionDialog.dismiss();
        // A "package" URI with this app's package name opens this app's own details page.
        controller.activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", controller.activity.getPackageName(), null)));
    }

    final DialogQueue controller;

    PermissionSetListener(DialogQueue controller) {
        this.controller = controller;
    }
}
