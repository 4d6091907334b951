package com.galneza.controller;

import android.content.DialogInterface;

/**
 * Clears the showing flag without advancing, so the next task waits for a later enqueue or
 * showNext.
 */
class QueueDismissListener implements DialogInterface.OnDismissListener {

    @Override
    public void onDismiss(DialogInterface dialog) {
        controller.dialogShowing = false;
    }

    final DialogQueue controller;

    QueueDismissListener(DialogQueue controller) {
        this.controller = controller;
    }
}
