package com.galneza.controller;

import android.content.DialogInterface;

/**
 * Clears the flag without advancing, so the next task waits for a later enqueue or showNext.
 */
class BoundPhoneDismissListener implements DialogInterface.OnDismissListener {

    @Override
    public void onDismiss(DialogInterface dialog) {
        controller.dialogShowing = false;
    }

    final DialogQueue controller;

    BoundPhoneDismissListener(DialogQueue controller) {
        this.controller = controller;
    }
}
