package com.galneza.module.point;

import android.view.animation.Animation;

/**
 * When the countdown's 4 s hold ends, the view settles half transparent, as the float ball does
 * when it tucks away; a touch makes it opaque again.
 */
class CountDownAnimationListener implements Animation.AnimationListener {
    final CountDownHandler handler;

    CountDownAnimationListener(CountDownHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The view is dimmed only here, at the end; start and repeat leave it as it is.
        handler.view.setAlpha(0.6f);
        handler.view.floatView.setAlpha(0.6f);
        handler.view.floatView.invalidate();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
