/*
 * When posted and run, stores the view's current margin layout params in its layoutParams field
 * for a later restore.
 */
package com.galneza.module.point;

import android.view.ViewGroup;

class CountDownCaptureRunnable implements Runnable {
    final FloatCountDownView view;

    CountDownCaptureRunnable(FloatCountDownView view) {
        this.view = view;
    }

    public void run() {
        view.layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
    }
}
