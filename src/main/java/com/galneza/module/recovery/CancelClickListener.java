package com.galneza.module.recovery;

import android.content.DialogInterface;

/**
 * "不了" of the contact page's QQ dialog: closes the dialog.
 */
class CancelClickListener implements DialogInterface.OnClickListener {
    final ContactPage page;

    CancelClickListener(ContactPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only closes the dialog. Nothing reaches the page's listener.
        dialog.dismiss();
    }
}
