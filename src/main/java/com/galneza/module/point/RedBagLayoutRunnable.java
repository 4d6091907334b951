/*
 * Reapplies the red bag view's stored layout params, and skips when none have been stored yet.
 */
package com.galneza.module.point;

class RedBagLayoutRunnable implements Runnable {
    final FloatRedBagView view;
    RedBagLayoutRunnable(FloatRedBagView view) {
        this.view = view;
    }

    public void run() {
        if (view.layoutParams != null) {
            view.setLayoutParams(view.layoutParams);
        }
    }
}
