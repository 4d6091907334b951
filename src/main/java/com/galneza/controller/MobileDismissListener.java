package com.galneza.controller;

import android.content.DialogInterface;

/**
 * Clears the flag without advancing, so the next task waits for a later enqueue or showNext.
 */
class MobileDismissListener implements DialogInterface.OnDismissListener {

    @Override
    public void onDismiss(DialogInterface dialog) {
        controller.dialogShowing = false;
    }

    final DialogQueue controller;

    MobileDismissListener(DialogQueue controller) {
        this.controller = controller;
    }
}
