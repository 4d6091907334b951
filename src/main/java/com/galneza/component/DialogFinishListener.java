/*
 * Ends the given DialogActivity on dialog dismissal, so dismissing the dialog in any way also
 * closes the screen.
 */
package com.galneza.component;

import android.content.DialogInterface;

class DialogFinishListener implements DialogInterface.OnDismissListener {
    final DialogActivity activity;

    DialogFinishListener(DialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
