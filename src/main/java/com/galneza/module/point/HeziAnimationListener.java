package com.galneza.module.point;

import android.view.animation.Animation;

/**
 * When the box icon's blink (1 to 0, played twice) ends, the view settles half transparent, as
 * the float ball does when it tucks away; a touch makes it opaque again.
 */
class HeziAnimationListener implements Animation.AnimationListener {
    final HeziViewHandler handler;

    HeziAnimationListener(HeziViewHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Both the view and its floatView are dimmed to 0.6. invalidate redraws floatView so the
        // change shows at once.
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
