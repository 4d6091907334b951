/*
 * Runs on the Timer thread and only sends the hide message, so the collapse itself happens on the
 * handler's thread.
 */
package com.galneza.module.point;

import android.os.Message;

import java.util.TimerTask;

class FloatViewTimerTask extends TimerTask {
    final FloatView view;

    FloatViewTimerTask(FloatView view) {
        this.view = view;
    }

    @Override
    public void run() {
        Message message = view.handler.obtainMessage();
        message.what = view.msgHide;
        view.handler.sendMessage(message);
    }
}
