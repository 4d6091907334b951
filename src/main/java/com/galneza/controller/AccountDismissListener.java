/*
 * Clears dialogShowing when the login-prompt dialog closes but does not advance the queue, which
 * the button listener does instead.
 */
package com.galneza.controller;

import android.content.DialogInterface;

class AccountDismissListener implements DialogInterface.OnDismissListener {

    @Override
    public void onDismiss(DialogInterface dialog) {
        controller.dialogShowing = false;
    }

    final DialogQueue controller;

    AccountDismissListener(DialogQueue controller) {
        this.controller = controller;
    }
}
