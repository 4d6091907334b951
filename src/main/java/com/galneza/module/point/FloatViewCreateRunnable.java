/*
 * Main-thread task, posted on each supported resume, that makes sure the activity's decor view
 * holds one each of the float circle, the hezi view, the red bag view and the countdown view. Each
 * is looked up by its resource id and added only when missing, so resuming the same activity again
 * adds nothing. A newly added view is stored in the manager's field, which therefore points at the
 * view from the last activity that needed one.
 */
package com.galneza.module.point;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galneza.utils.Logger;
import com.galneza.utils.ResourceHelper;

/**
 * 创建悬浮层
 *
 */
class FloatViewCreateRunnable implements Runnable {

    final FloatViewManager manager;
    final Activity activity;

    FloatViewCreateRunnable(FloatViewManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void run() {
        Logger.debug("createFloatViewIfNotHave----->1");
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        FloatView floatView = decorView
                .findViewById(ResourceHelper.getId(activity, "sj_float_id"));
        if (floatView == null) {
            Logger.debug("createFloatViewIfNotHave----->2");
            manager.floatView = manager.addFloatView(activity);
            // floatMargins holds the previous circle's params, so a new activity's circle copies
            // its top and left margins; it is null only before the first circle exists, which
            // keeps its default position.
            if (manager.floatMargins != null) {
                manager.floatView.setMargin(manager.floatMargins.topMargin, manager.floatMargins.leftMargin);
            }
            // Keeps this circle's params object so the next activity's circle can copy its
            // margins.
            manager.floatMargins = (ViewGroup.MarginLayoutParams) manager.floatView.getLayoutParams();
        }

        // heziDisabled is set by removeHeziView; while it is true no hezi view is created on
        // resume.
        if (!manager.heziDisabled) {
            FloatHeziView heziView = decorView
                    .findViewById(ResourceHelper.getId(activity, "sj_floathezi_id"));
            if (heziView == null) {
                Logger.debug("createFloatViewIfNotHave----->hezi");
                manager.heziView = manager.addHeziView(activity);
            }
        }

        FloatRedBagView redbagView = decorView
                .findViewById(ResourceHelper.getId(activity, "sj_floatredbag_id"));
        if (redbagView == null) {
            Logger.debug("createFloatViewIfNotHave----->redbag");
            manager.redBagView = manager.addRedBagView(activity);
        }

        FloatCountDownView countdownView = decorView
                .findViewById(ResourceHelper.getId(activity, "sj_float_countdown_id"));
        if (countdownView == null) {
            Logger.debug("createFloatViewIfNotHave----->countdown");
            manager.countDownView = manager.addCountDownView(activity);
        }
    }
}
