/*
 * Handles messages for the countdown view on the handler's thread. A countdown message places the
 * view near the left edge a quarter of the way down, makes it visible, clears countDownMode and
 * queues a tick message. A tick message starts an alpha animation on the inner view that runs 2 s
 * and plays twice; its listener receives this handler. Other message codes, the hide code
 * included, go straight to the base handler.
 */
package com.galneza.module.point;

import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;

class CountDownHandler extends Handler {
    final FloatCountDownView view;

    CountDownHandler(FloatCountDownView view) {
        this.view = view;
    }

    public void handleMessage(Message msg) {
        if (msg.what != view.msgHide) {
            if (msg.what == view.msgCountdown) {
                DisplayMetrics outMetrics = view.getResources()
                        .getDisplayMetrics();
                // The left margin is 5 dp in pixels, e.g. 15 px at density 3. The top is a quarter
                // of screenHeight, e.g. 480 for 1920. Both are clamped to the screen before
                // setMargin.
                view.leftMargin = (int) (5 * outMetrics.density);
                view.topMargin = (int) (view.screenHeight * 0.25);
                if (view.leftMargin < 0) {
                    view.leftMargin = 0;
                }
                if (view.leftMargin > view.screenWidth) {
                    view.leftMargin = view.screenWidth;
                }
                if (view.topMargin < 0) {
                    view.topMargin = 0;
                }
                if (view.topMargin > view.screenHeight) {
                    view.topMargin = view.screenHeight;
                }
                view.setMargin(view.topMargin, view.leftMargin);
                if (view.getVisibility() != View.VISIBLE) {
                    view.setVisibility(View.VISIBLE);
                }
                view.floatView.invalidate();
                view.countDownMode = false;
                sendEmptyMessage(view.msgTick);
            } else if (msg.what == view.msgTick) {
                AlphaAnimation aa = new AlphaAnimation(1.0f, 1.0f);
                aa.setDuration(2000);
                aa.setRepeatCount(1);
                view.floatView.startAnimation(aa);
                aa.setAnimationListener(new CountDownAnimationListener(this));
            }
        }
        super.handleMessage(msg);
    }
}
