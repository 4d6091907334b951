/*
 * Dismiss listener of the identify dialog; it only clears dialogShowing, and the queue advances
 * through the close and confirm callbacks of IdentifyDialogCallback.
 */
package com.galneza.controller;

import android.content.DialogInterface;

class PopupDismissListener implements DialogInterface.OnDismissListener {

    @Override
    public void onDismiss(DialogInterface dialog) {
        controller.dialogShowing = false;
    }

    final DialogQueue controller;

    PopupDismissListener(DialogQueue controller) {
        this.controller = controller;
    }
}
