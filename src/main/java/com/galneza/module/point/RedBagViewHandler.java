package com.galneza.module.point;

import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

class RedBagViewHandler extends Handler {
    final FloatRedBagView redBagView;

    RedBagViewHandler(FloatRedBagView view) {
        this.redBagView = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 100) {
            if (msg.what == 201) {
                DisplayMetrics dm = this.redBagView.getResources().getDisplayMetrics();

                this.redBagView.marginStart = this.redBagView.screenWidth - ((int) (((double) this.redBagView.screenWidth) * 0.1d)) - ((int) (38.0f * dm.density));
                this.redBagView.marginEnd = (int) (((double) this.redBagView.screenHeight) * 0.8d);

                if (this.redBagView.marginStart < 0) {
                    this.redBagView.marginStart = 0;
                }

                if (this.redBagView.marginStart > this.redBagView.screenWidth) {
                    this.redBagView.marginStart = this.redBagView.screenWidth;
                }

                if (this.redBagView.marginEnd < 0) {
                    this.redBagView.marginEnd = 0;
                }

                if (this.redBagView.marginEnd > this.redBagView.screenHeight) {
                    this.redBagView.marginEnd = this.redBagView.screenHeight;
                }

                // Set initial position/visibility and start animation
                this.redBagView.setMargin(this.redBagView.marginEnd, this.redBagView.marginStart);
                if (redBagView.getVisibility() != View.VISIBLE) {
                    redBagView.setVisibility(View.VISIBLE);
                }
                this.redBagView.loadLogo("sj_image_float_logo");
                this.redBagView.floatView.invalidate();
                this.redBagView.visibleFlag = false;
                sendEmptyMessage(200);
            } else if (msg.what == 200) {
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.4f);
                alphaAnimation.setDuration(2000);
                alphaAnimation.setRepeatMode(Animation.REVERSE);
                alphaAnimation.setRepeatCount(Animation.INFINITE);
                alphaAnimation.setAnimationListener(new FloatLogoAnimationListener(this));
                this.redBagView.floatView.startAnimation(alphaAnimation);
            }
        }

        super.handleMessage(msg);
    }
}
