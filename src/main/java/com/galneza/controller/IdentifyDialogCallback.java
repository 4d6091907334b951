/*
 * Button callbacks of the identify dialog built by DialogQueue. Close and confirm both dismiss it,
 * clear dialogShowing and show the next task. PopupDismissListener on the same dialog only clears
 * the flag, so these two paths carry the queue forward.
 */
package com.galneza.controller;

import com.galneza.wight.IdentifyDialog;

class IdentifyDialogCallback implements com.galneza.wight.DialogCallback {
    @Override
    public void onClose(IdentifyDialog dialog) {
        dialog.dismiss();
        controller.dialogShowing = false;
        controller.showNext();
    }

    @Override
    public void onConfirm(IdentifyDialog dialog) {
        controller.dialogShowing = false;
        dialog.dismiss();
        controller.showNext();
    }

    @Override
    public void onSubmit(IdentifyDialog dialog, String account_id, String mobile) {

    }

    final DialogQueue controller;

    IdentifyDialogCallback(DialogQueue controller) {
        this.controller = controller;
    }
}
