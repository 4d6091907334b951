/*
 * Reapplies the shared layoutParams after onConfigurationChanged has edited them.
 */
package com.galneza.module.point;

class FloatViewLayoutRunnable implements Runnable {
    final FloatView view;

    FloatViewLayoutRunnable(FloatView view) {
        this.view = view;
    }

    public void run() {
        view.setLayoutParams(view.layoutParams);
    }
}
