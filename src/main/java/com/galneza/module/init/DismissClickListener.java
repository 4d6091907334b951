/*
 * Closes the NoticeDialog it is attached to when clicked; InitManager.showTip passes it to each
 * non-empty notice dialog.
 */
package com.galneza.module.init;

import android.view.View;

import com.galneza.wight.NoticeDialog;
import com.galneza.wight.NoticeListener;

class DismissClickListener implements NoticeListener {
    final InitManager owner;

    DismissClickListener(InitManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(NoticeDialog dialog, View v) {
        dialog.dismiss();
    }
}
