/*
 * Posted 2 s after showTips to start the tips fade-out.
 */
package com.galneza.module.point;

class FloatViewTipsRunnable implements Runnable {
    final FloatView view;

    FloatViewTipsRunnable(FloatView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.fadeOutTips();
    }
}
