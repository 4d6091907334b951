package com.galneza.module.point;

/**
 * Re-applies layoutParams. These must not be null when this runs.
 */
class FloatViewLayoutRunnable implements Runnable {
    final FloatViewV2 view;

    FloatViewLayoutRunnable(FloatViewV2 view) {
        this.view = view;
    }

    public void run() {
        view.setLayoutParams(view.layoutParams);
    }
}
