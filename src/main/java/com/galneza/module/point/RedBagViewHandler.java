/*
 * Drives the floating red-bag view through its message queue. A countdown message places the view
 * near the lower right of the screen, shows it with its logo, clears firstShow and then sends a
 * tick message. The tick message starts an endless fade pulse on the inner floatView. Hide
 * messages and any other codes get nothing beyond the base Handler call.
 */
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
        if (msg.what != this.redBagView.msgHide) {
            if (msg.what == this.redBagView.msgCountdown) {
                DisplayMetrics dm = this.redBagView.getResources().getDisplayMetrics();

                // The left edge sits 10% of the width plus 38dp in from the right, and the top
                // sits at 80% of the height; e.g. width 1080, height 1920 and density 3 give 1080
                // - 108 - 114 = 858 and 1536.
                this.redBagView.leftMargin = this.redBagView.screenWidth - ((int) (this.redBagView.screenWidth * 0.1d)) - ((int) (38.0f * dm.density));
                this.redBagView.topMargin = (int) (this.redBagView.screenHeight * 0.8d);

                // The clamps keep both margins between 0 and the screen size, which matters on
                // narrow screens where 38dp is more than 90% of the width and leftMargin would go
                // negative.
                if (this.redBagView.leftMargin < 0) {
                    this.redBagView.leftMargin = 0;
                }

                if (this.redBagView.leftMargin > this.redBagView.screenWidth) {
                    this.redBagView.leftMargin = this.redBagView.screenWidth;
                }

                if (this.redBagView.topMargin < 0) {
                    this.redBagView.topMargin = 0;
                }

                if (this.redBagView.topMargin > this.redBagView.screenHeight) {
                    this.redBagView.topMargin = this.redBagView.screenHeight;
                }

                // Set initial position/visibility and start animation
                this.redBagView.setMargin(this.redBagView.topMargin, this.redBagView.leftMargin);
                if (redBagView.getVisibility() != View.VISIBLE) {
                    redBagView.setVisibility(View.VISIBLE);
                }
                this.redBagView.loadLogo("sj_image_float_logo");
                this.redBagView.floatView.invalidate();
                this.redBagView.firstShow = false;
                sendEmptyMessage(this.redBagView.msgTick);
            } else if (msg.what == this.redBagView.msgTick) {
                // Fades from full opacity to 0.4 over two seconds and back again, repeating until
                // the animation is cleared.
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
