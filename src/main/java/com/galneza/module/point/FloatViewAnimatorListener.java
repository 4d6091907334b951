/*
 * Animator listener that moves the view's left margin on each frame. Toward the left it shrinks
 * from startX to 0. Toward the right it grows to screenWidth minus width: startX 600, screen 1080
 * and width 120 give 600 + 360 × fraction. It needs layoutParams to be set.
 */
package com.galneza.module.point;

import android.animation.ValueAnimator;

class FloatViewAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final FloatView view;
    final boolean toLeft;
    final int startX;

    FloatViewAnimatorListener(FloatView view, boolean toLeft, int startX) {
        this.view = view;
        this.toLeft = toLeft;
        this.startX = startX;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (toLeft) {
            view.layoutParams.leftMargin = (int) (startX * (1 - animation.getAnimatedFraction()));
        } else {
            view.layoutParams.leftMargin = (int) (startX
                    + (view.screenWidth - startX - view.getWidth()) * animation.getAnimatedFraction());
        }
        view.setLayoutParams(view.layoutParams);
    }
}
