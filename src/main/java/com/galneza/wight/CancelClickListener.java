package com.galneza.wight;

import android.content.DialogInterface;

/**
 * Negative button of the real-name failure prompt: the user gives up, which counts as closing the
 * dialog.
 */
class CancelClickListener implements DialogInterface.OnClickListener {

    final IdentifyDialog outer;

    CancelClickListener(IdentifyDialog outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Same effect as the close button: the callback's onClose, or dismiss when no callback is
        // set.
        if (outer.callback != null) {
            outer.callback.onClose(outer);
        } else {
            outer.dismiss();
        }
    }
}
