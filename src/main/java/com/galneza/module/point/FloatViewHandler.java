/*
 * Collapses the floating view when the hide message arrives while timerActive is set. Clearing the
 * flag first turns later timer ticks into no-ops until the timer restarts.
 */
package com.galneza.module.point;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.FrameLayout;

class FloatViewHandler extends Handler {
    final FloatView view;

    FloatViewHandler(FloatView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        // 100: 收起为半隐藏的贴边状态
        if (msg.what == view.msgHide && view.timerActive) {
            view.timerActive = false;

            // On the right the mirrored icon is used and the red point moves to the right; on the
            // left it is the left icon and left gravity. The view is then dimmed to 60%, and
            // applyGravity re-aligns it with halfHidden now true.
            if (view.rightSide) {
                view.setIcon("sj_image_float_right");
                FrameLayout.LayoutParams redPointParams = (FrameLayout.LayoutParams) view.redPointView
                        .getLayoutParams();
                redPointParams.gravity = Gravity.RIGHT;
                view.redPointView.setLayoutParams(redPointParams);

            } else {

                view.setIcon("sj_image_float_left");
                FrameLayout.LayoutParams redPointParams = (FrameLayout.LayoutParams) view.redPointView
                        .getLayoutParams();
                redPointParams.gravity = Gravity.LEFT;
                view.redPointView.setLayoutParams(redPointParams);
            }
            view.halfHidden = true;
            view.setAlpha(0.6f);
            view.floatView.setAlpha(0.6f);
            view.floatView.invalidate();
            view.applyGravity(view.rightSide);
        }
        super.handleMessage(msg);
    }
}
