/*
 * Positive-button listener for the failure alert; its empty onClick lets the alert close and keeps
 * the form open.
 */
package com.galneza.wight;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
    final IdentifyDialog outer;

    NoOpClickListener(IdentifyDialog outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
