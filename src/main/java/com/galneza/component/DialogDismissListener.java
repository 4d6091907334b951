/*
 * Click handler for a notice dialog: each click dismisses the dialog it is passed, then checks the
 * finish-on-close flag fixed at construction.
 */
package com.galneza.component;

import android.view.View;

import com.galneza.wight.NoticeDialog;
import com.galneza.wight.NoticeListener;

class DialogDismissListener implements NoticeListener {
    final UpdateNaticeLogic logic;
    final boolean finishOnClose;

    DialogDismissListener(UpdateNaticeLogic logic, boolean finishOnClose) {
        this.logic = logic;
        this.finishOnClose = finishOnClose;
    }

    @Override
    public void onClick(NoticeDialog dialog, View view) {
        dialog.dismiss();
        if (finishOnClose) {
        }
    }
}
