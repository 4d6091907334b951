/*
 * Posted task that fetches the view's current margin params, writes the captured top and left
 * margins, reapplies them and keeps them in the view's layoutParams field.
 */
package com.galneza.module.point;

import android.view.ViewGroup;

class CountDownMarginRunnable implements Runnable {
    final FloatCountDownView view;
    final int topMargin;
    final int leftMargin;

    CountDownMarginRunnable(FloatCountDownView view, int top, int left) {
        this.view = view;
        this.topMargin = top;
        this.leftMargin = left;
    }

    public void run() {
        view.layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        view.layoutParams.topMargin = topMargin;
        view.layoutParams.leftMargin = leftMargin;
        view.setLayoutParams(view.layoutParams);
    }
}
