/*
 * Finishes the DialogActivity passed in when the dialog it listens to is dismissed; the dialog
 * instance itself is ignored.
 */
package com.galneza.component;

import android.content.DialogInterface;

class DialogDismissCloser implements DialogInterface.OnDismissListener {
    final DialogActivity activity;

    DialogDismissCloser(DialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
