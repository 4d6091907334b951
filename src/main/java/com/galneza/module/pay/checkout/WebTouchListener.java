package com.galneza.module.pay.checkout;

import android.view.MotionEvent;
import android.view.View;

/**
 * Gives the pay WebView the focus on a touch, so its input fields get the keyboard; the touch
 * itself goes on to the WebView.
 */
class WebTouchListener implements View.OnTouchListener {
    final WebPayFragment fragment;

    WebTouchListener(WebPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // Focus is asked only on press or release, and only when the view lacks it.
        if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) && !v.hasFocus()) {
            v.requestFocus();
        }
        // false lets the WebView still handle the same touch as usual.
        return false;
    }
}
