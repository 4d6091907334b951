/*
 * Shows a notice dialog for non-empty content and keeps it in the public dialog field, which
 * TipDismissListener dismisses; null or empty content shows nothing.
 */
package com.galneza.module.init;

import android.content.Context;

import com.galneza.wight.NoticeDialog;

class TipDialogHolder {
    private Context context;
    public NoticeDialog dialog;

    public TipDialogHolder (Context context) {
        this.context = context;
    }

    public void showTip(String title, String content) {
        if (content == null || (content.equals("")) ) {
            return;
        }

        dialog = new NoticeDialog(context, content, new TipDismissListener(this));
        dialog.show();
    }
}
