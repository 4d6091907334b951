/*
 * Click handler for the floating view that is ignored while dragging. When the view is half
 * hidden, a click only restores the full icon and side gravity. Otherwise it opens the notice page
 * through trackOpen.
 */
package com.galneza.module.point;

import android.view.View;

import com.galneza.utils.Logger;

class FloatViewClickListener implements View.OnClickListener {
    final FloatView view;

    FloatViewClickListener(FloatView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (!view.dragging) {
            if (view.halfHidden) {
                view.setIcon("sj_image_float_logo");
                view.halfHidden = false;
                view.applyGravity(view.rightSide);
                Logger.debug("sj_image_float_logo helf");
            } else {
                FloatView.trackOpen(view.context, "notice");
            }

        }
    }
}
