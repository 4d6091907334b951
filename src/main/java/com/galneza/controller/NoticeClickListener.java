/*
 * Any click reported by the announcement dialog closes it and advances the queue. dialogShowing is
 * cleared before showNext so the next task is not blocked.
 */
package com.galneza.controller;

import android.view.View;

import com.galneza.wight.NoticeDialog;
import com.galneza.wight.NoticeListener;

class NoticeClickListener implements NoticeListener {

    @Override
    public void onClick(NoticeDialog dialog, View view) {
        this.controller.dialogShowing = false;
        dialog.dismiss();
        this.controller.showNext();
    }

    final DialogQueue controller;

    NoticeClickListener(DialogQueue controller) {
        this.controller = controller;
    }
}
