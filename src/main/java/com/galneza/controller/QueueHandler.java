/*
 * Main-looper handler of DialogQueue. MSG_DISMISS_NEXT calls showNext, and a message carrying a
 * DialogTask is dispatched at once, which skips shouldShow, the queue and the dialogShowing check.
 */
package com.galneza.controller;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class QueueHandler extends Handler {
    QueueHandler(DialogQueue controller, Looper looper) {
        super(looper);
        this.controller = controller;
    }

    final DialogQueue controller;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == DialogQueue.MSG_DISMISS_NEXT) {//next
            controller.showNext();
        } else if (msg.obj instanceof DialogTask) {
            controller.dispatch((DialogTask) msg.obj);
        }
    }

}
