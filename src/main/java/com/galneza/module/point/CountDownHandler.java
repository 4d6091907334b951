package com.galneza.module.point;

import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * Handles 201 (place the view and show it) and 200 (hold the view for a while). All other codes
 * fall through to the base handler.
 */
class CountDownHandler extends Handler {
    final FloatCountDownView view;

    CountDownHandler(FloatCountDownView view) {
        this.view = view;
    }

    public void handleMessage(Message msg) {
        if (msg.what != 100) {
            if (msg.what == 201) {
                DisplayMetrics outMetrics = view.getResources()
                        .getDisplayMetrics();
                // Places the view 5 dp from the left and at a quarter of the screen height,
                // clamped to the screen size.
                view.marginStart = (int) (5 * outMetrics.density);
                view.marginEnd = (int) (view.screenHeight * 0.25);
                if (view.marginStart < 0) {
                    view.marginStart = 0;
                }
                if (view.marginStart > view.screenWidth) {
                    view.marginStart = view.screenWidth;
                }
                if (view.marginEnd < 0) {
                    view.marginEnd = 0;
                }
                if (view.marginEnd > view.screenHeight) {
                    view.marginEnd = view.screenHeight;
                }
                // setMargin takes the top margin first, so marginEnd is the vertical offset here.
                view.setMargin(view.marginEnd, view.marginStart);
                if (view.getVisibility() != View.VISIBLE) {
                    view.setVisibility(View.VISIBLE);
                }
                view.floatView.invalidate();
                view.countDownMode = false;
                sendEmptyMessage(200);
            } else if (msg.what == 200) {
                // Alpha runs from 1 to 1, so nothing changes visually. The animation acts only as
                // a timer of 2 s, played twice.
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
