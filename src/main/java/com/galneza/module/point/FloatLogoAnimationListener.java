package com.galneza.module.point;

import android.view.animation.Animation;

/**
 * When the red bag's pulse ends (it repeats until cancelled), the view settles half transparent,
 * as the float ball does when it tucks away; a touch makes it opaque again.
 */
class FloatLogoAnimationListener implements Animation.AnimationListener {
    final RedBagViewHandler handler;

    FloatLogoAnimationListener(RedBagViewHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Start and repeat do nothing, so the view stays opaque for the whole pulse.
        handler.redBagView.setAlpha(0.6f);
        handler.redBagView.floatView.setAlpha(0.6f);
        handler.redBagView.floatView.invalidate();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
