/*
 * Dismiss listener of the reused privacy dialog. It clears dialogShowing first, because showNext
 * does nothing while the flag is set, then shows the next queued task.
 */
package com.galneza.controller;

import android.content.DialogInterface;

class NextDismissListener implements DialogInterface.OnDismissListener {

    @Override
    public void onDismiss(DialogInterface dialog) {
        controller.dialogShowing = false;
        controller.showNext();
    }

    final DialogQueue controller;

    NextDismissListener(DialogQueue controller) {
        this.controller = controller;
    }
}
