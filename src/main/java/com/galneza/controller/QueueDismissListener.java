package com.galneza.controller;

import android.content.DialogInterface;

/**
 * Clears the flag and shows the next queued dialog.
 */
class QueueDismissListener implements DialogInterface.OnDismissListener {

    @Override
    public void onDismiss(DialogInterface dialog) {
        controller.dialogShowing = false;
        controller.showNext();
    }

    final DialogQueue controller;

    QueueDismissListener(DialogQueue controller) {
        this.controller = controller;
    }
}
