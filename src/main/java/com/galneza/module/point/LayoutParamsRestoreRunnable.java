/*
 * Applies the params last saved on the hezi view again, and does nothing until
 * LayoutParamsCaptureRunnable or MarginUpdateRunnable has saved some.
 */
package com.galneza.module.point;

/**
 * 恢复参数
 *
 */
class LayoutParamsRestoreRunnable implements Runnable {

    final FloatHeziView floatView;

    LayoutParamsRestoreRunnable(FloatHeziView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void run() {
        if (floatView.layoutParams != null) {
            floatView.setLayoutParams(floatView.layoutParams);
        }
    }
}
