/*
 * Closes the dialog stored in its TipDialogHolder rather than the one passed to onClick, so the
 * holder's most recent dialog is the one dismissed.
 */
package com.galneza.module.init;

import android.view.View;

import com.galneza.wight.NoticeDialog;
import com.galneza.wight.NoticeListener;

class TipDismissListener implements NoticeListener {
    final TipDialogHolder owner;

    TipDismissListener(TipDialogHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(NoticeDialog dialog, View v) {
        owner.dialog.dismiss();
    }
}
