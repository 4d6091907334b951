package com.galneza.controller;

import android.content.DialogInterface;

/**
 * Clears the flag and shows the next queued dialog.
 */
class SetPasswordDismissListener implements DialogInterface.OnDismissListener {

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The flag is reset before showNext runs, so showNext sees this dialog as gone.
        controller.dialogShowing = false;
        controller.showNext();
    }

    final DialogQueue controller;

    SetPasswordDismissListener(DialogQueue controller) {
        this.controller = controller;
    }
}
