/*
 * Drives the view by message code. Hide sets the tips to GONE, countdown positions and shows the
 * view, and tick runs a fade. Any other code makes the tips visible again. The tick animation
 * fades the inner view from opaque to transparent over 1 s and plays twice, and its listener
 * receives this handler.
 */
package com.galneza.module.point;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.galneza.config.AppConfig;

class HeziViewHandler extends Handler {
    final FloatHeziView view;

    HeziViewHandler(FloatHeziView view) {
        this.view = view;
    }

    public void handleMessage(Message msg) {
        if (msg.what == view.msgHide) {
            view.tipsView.setVisibility(View.GONE);
            view.tipsView.requestLayout();
        } else if (msg.what == view.msgCountdown) {
            // Without a float config the current margins stay unchanged, and the steps after this
            // block still run.
            if (AppConfig.floatConfig != null) {
                // Position comes from config percentages. For example, 10% of a width of 1080
                // gives 108. Both margins are clamped to the screen size.
                view.leftMargin = (int) (view.screenWidth * (AppConfig.floatConfig.leftPercent / 100f));
                view.topMargin = (int) (view.screenHeight * (AppConfig.floatConfig.topPercent / 100f));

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
            }

            // Showing the view, loading the logo and clearing firstShow happen with or without a
            // config.
            if (view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
            }
            view.loadLogo("sj_image_float_logo");
            view.floatView.invalidate();
            view.firstShow = false;
            // Chains into the tick branch on a later pass of the message queue.
            sendEmptyMessage(view.msgTick);
        } else if (msg.what == view.msgTick) {
            AlphaAnimation aa = new AlphaAnimation(1.0f, 0.0f);
            aa.setDuration(1000);
            aa.setRepeatCount(1);
            view.floatView.startAnimation(aa);
            aa.setAnimationListener(new HeziAnimationListener(this));
        } else if (view.tipsView.getVisibility() != View.VISIBLE) {
            view.tipsView.setVisibility(View.VISIBLE);
            view.tipsView.requestLayout();
        }
        super.handleMessage(msg);
    }
}
