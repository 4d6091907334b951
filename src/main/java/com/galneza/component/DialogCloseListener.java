/*
 * Dismiss listener that finishes the given DialogActivity when its dialog is dismissed, so the
 * activity closes with its dialog.
 */
package com.galneza.component;

import android.content.DialogInterface;

class DialogCloseListener implements DialogInterface.OnDismissListener {
    final DialogActivity activity;

    DialogCloseListener(DialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
