/*
 * Moves the hezi view by writing new top and left margins into its current layout params and
 * applying them. It also refreshes the view's saved layoutParams, so a later restore returns to
 * this position.
 */
package com.galneza.module.point;

import android.view.ViewGroup;

/**
 * 修改位置
 *
 */
class MarginUpdateRunnable implements Runnable {

    final int topMargin;
    final int leftMargin;
    final FloatHeziView floatView;

    MarginUpdateRunnable(FloatHeziView floatView, int topMargin, int leftMargin) {
        this.floatView = floatView;
        this.topMargin = topMargin;
        this.leftMargin = leftMargin;
    }

    @Override
    public void run() {
        floatView.layoutParams = (ViewGroup.MarginLayoutParams) floatView.getLayoutParams();
        floatView.layoutParams.topMargin = topMargin;
        floatView.layoutParams.leftMargin = leftMargin;
        // The fields were changed in place, so setLayoutParams is called to apply them and request
        // a new layout.
        floatView.setLayoutParams(floatView.layoutParams);
    }
}
