package com.galneza.module.point;

import android.view.ViewGroup;

// Runnable that caches the view's current margin layout params
class RedBagLayoutParamsUpdater implements Runnable {
    final FloatRedBagView redBagView;

    RedBagLayoutParamsUpdater(FloatRedBagView view) {
        this.redBagView = view;
    }

    @Override
    public void run() {
        // The cast throws ClassCastException if the view's layout params are not margin params.
        redBagView.layoutParams = (ViewGroup.MarginLayoutParams) redBagView.getLayoutParams();
    }
}
