/*
 * Listener for the tips fade-out. When it ends it sets the tips view to GONE, which keeps it
 * hidden once the animation's transparency no longer applies.
 */
package com.galneza.module.point;

import android.view.View;
import android.view.animation.Animation;

class TipsFadeListener implements Animation.AnimationListener {
    final FloatView view;

    TipsFadeListener(FloatView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.tipsView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
