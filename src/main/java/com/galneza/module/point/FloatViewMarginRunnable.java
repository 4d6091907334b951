/*
 * Posted by setMargin. It fetches the current margin params, writes the given top and left margins
 * and reapplies them. It also stores them as the shared layoutParams used by drags and animations.
 */
package com.galneza.module.point;

import android.view.ViewGroup;

class FloatViewMarginRunnable implements Runnable {
    final FloatView view;
    final int topMargin;
    final int leftMargin;

    FloatViewMarginRunnable(FloatView view, int top, int left) {
        this.view = view;
        this.topMargin = top;
        this.leftMargin = left;
    }

    @Override
    public void run() {
        view.layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        view.layoutParams.topMargin = topMargin;
        view.layoutParams.leftMargin = leftMargin;
        view.setLayoutParams(view.layoutParams);
    }
}
