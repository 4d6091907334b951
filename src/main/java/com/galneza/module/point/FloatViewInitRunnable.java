/*
 * Posted from createView. It sets the starting position at the left edge, halfway down the screen
 * (e.g. top 960 for height 1920), and stores the params.
 */
package com.galneza.module.point;

import android.view.ViewGroup;

class FloatViewInitRunnable implements Runnable {
    final FloatView view;

    FloatViewInitRunnable(FloatView view) {
        this.view = view;
    }

    public void run() {
        view.layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        view.layoutParams.topMargin = view.screenHeight / 2;
        view.layoutParams.leftMargin = 0;
        view.setLayoutParams(view.layoutParams);
    }
}
