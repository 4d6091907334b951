/*
 * Clears dialogShowing when the announcement dialog closes but does not advance the queue;
 * NoticeClickListener does that.
 */
package com.galneza.controller;

import android.content.DialogInterface;

class NoticeDismissListener implements DialogInterface.OnDismissListener {

    @Override
    public void onDismiss(DialogInterface dialog) {
        controller.dialogShowing = false;
    }

    final DialogQueue controller;

    NoticeDismissListener(DialogQueue controller) {
        this.controller = controller;
    }
}
