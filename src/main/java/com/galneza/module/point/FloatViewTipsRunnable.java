package com.galneza.module.point;

/**
 * Starts the fade-out of the tip view.
 */
class FloatViewTipsRunnable implements Runnable {
    final FloatViewV2 view;

    FloatViewTipsRunnable(FloatViewV2 view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.fadeOutTips();
    }
}
