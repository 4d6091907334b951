/*
 * Reapplies the layout params stored earlier in the view's layoutParams field, and does nothing
 * when none have been stored yet.
 */
package com.galneza.module.point;

class CountDownRestoreRunnable implements Runnable {
    final FloatCountDownView view;

    CountDownRestoreRunnable(FloatCountDownView view) {
        this.view = view;
    }

    public void run() {
        if (view.layoutParams != null) {
            view.setLayoutParams(view.layoutParams);
        }
    }
}
