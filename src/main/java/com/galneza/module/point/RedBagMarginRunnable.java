/*
 * Posted task that fetches the red bag view's current margin params, sets the captured top and
 * left margins and applies them. It keeps them in the view's layoutParams field for later reuse.
 */
package com.galneza.module.point;

import android.view.ViewGroup;

class RedBagMarginRunnable implements Runnable {
    final FloatRedBagView redBagView;
    final int topMargin;
    final int leftMargin;

    RedBagMarginRunnable(FloatRedBagView view, int top, int left) {
        this.redBagView = view;
        this.topMargin = top;
        this.leftMargin = left;
    }

    public void run() {
        redBagView.layoutParams = (ViewGroup.MarginLayoutParams) redBagView
                .getLayoutParams();
        redBagView.layoutParams.topMargin = topMargin;
        redBagView.layoutParams.leftMargin = leftMargin;

        redBagView.setLayoutParams(redBagView.layoutParams);
    }
}
