package com.galneza.module.point;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.galneza.config.AppConfig;

/**
 * 100 hides the tips and 201 places and shows the view. 200 fades the view, and any other code
 * shows the tips.
 */
class HeziViewHandler extends Handler {
    final FloatHeziView view;

    HeziViewHandler(FloatHeziView view) {
        this.view = view;
    }

    public void handleMessage(Message msg) {
        if (msg.what == 100) {
            view.tipsView.setVisibility(View.GONE);
            view.tipsView.requestLayout();
        } else if (msg.what == 201) {
            if (AppConfig.floatConfig != null) {
                // Position comes from config percentages. For example, 10% of a width of 1080
                // gives 108. marginEnd is horizontal here and marginStart is vertical, and both
                // are clamped to the screen size.
                view.marginEnd = (int) (view.screenWidth * (AppConfig.floatConfig.leftPercent / 100f));
                view.marginStart = (int) (view.screenHeight * (AppConfig.floatConfig.topPercent / 100f));

                if (view.marginEnd < 0) {
                    view.marginEnd = 0;
                }
                if (view.marginEnd > view.screenWidth) {
                    view.marginEnd = view.screenWidth;
                }
                if (view.marginStart < 0) {
                    view.marginStart = 0;
                }
                if (view.marginStart > view.screenHeight) {
                    view.marginStart = view.screenHeight;
                }
                // setMargin takes the top margin first, which is why marginStart is passed first.
                view.setMargin(view.marginStart, view.marginEnd);
            }

            if (view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
            }
            view.loadLogo("sj_image_float_logo");
            view.floatView.invalidate();
            view.layoutReady = false;
            sendEmptyMessage(200);
        } else if (msg.what == 200) {
            // The fade from 1 to 0 over 1 s plays twice.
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
