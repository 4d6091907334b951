/*
 * Handles the negative button of the retry dialog from InitManager.showErrorDialog by reporting
 * failure to the init listener, when one is set.
 */
package com.galneza.module.init;

import android.content.DialogInterface;

class FailClickListener implements DialogInterface.OnClickListener {
    final InitManager owner;

    FailClickListener(InitManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        if (owner.listener != null) {
            owner.listener.fail("fail");
        }
    }
}
