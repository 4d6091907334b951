/*
 * Click handler for the countdown view that ignores clicks while its dragging flag is set and
 * otherwise only writes a log line.
 */
package com.galneza.module.point;

import android.view.View;

import com.galneza.utils.Logger;

class CountDownClickListener implements View.OnClickListener {
    final FloatCountDownView view;

    CountDownClickListener(FloatCountDownView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (!view.dragging) {
            Logger.print("OnClickListener");

        }
    }
}
