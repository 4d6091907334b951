/*
 * Click listener for the hezi view that opens the box screen through Sjyx.onShowBox, ignoring a
 * click while the view's dragging flag is set; the view's context must be an Activity for the
 * cast.
 */
package com.galneza.module.point;

import android.app.Activity;
import android.view.View;

import com.galneza.common.Sjyx;
import com.galneza.utils.Logger;

/**
 * 盒子点击回调
 *
 */
class HeziClickListener implements View.OnClickListener {

    final FloatHeziView heziView;

    HeziClickListener(FloatHeziView heziView) {
        this.heziView = heziView;
    }

    @Override
    public void onClick(View v) {
        if (!heziView.dragging) {
            Logger.log("OnClickListener");
            Sjyx.onShowBox((Activity) heziView.getContext(), null);
        }
    }
}
