package com.galneza.module.recovery;

import android.content.DialogInterface;

/**
 * "去联系" of the contact page's QQ dialog: opens the QQ chat with the service number.
 */
class ContactClickListener implements DialogInterface.OnClickListener {
    final ContactPage page;

    ContactClickListener(ContactPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissed first, so the dialog closes even when no listener is set and no chat opens.
        dialog.dismiss();
        if (page.listener != null) {
            page.listener.openQqChat(page.qqNumber);
        }
    }
}
