/*
 * Saves the hezi view's current layout params into its layoutParams field so
 * LayoutParamsRestoreRunnable can apply them again; the cast needs margin-capable params.
 */
package com.galneza.module.point;

import android.view.ViewGroup;

/**
 * 记录参数改变
 *
 */
class LayoutParamsCaptureRunnable implements Runnable {

    final FloatHeziView floatView;

    LayoutParamsCaptureRunnable(FloatHeziView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void run() {
        floatView.layoutParams = (ViewGroup.MarginLayoutParams) floatView.getLayoutParams();
    }
}
