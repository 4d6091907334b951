/*
 * Retry button of InitManager's error dialog: reruns start, showing loading and repeating the OAID
 * lookup and init request.
 */
package com.galneza.module.init;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
    final InitManager owner;

    RetryClickListener(InitManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.start();
    }
}
