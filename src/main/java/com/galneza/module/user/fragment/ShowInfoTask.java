package com.galneza.module.user.fragment;

import android.app.Activity;

import com.galneza.wight.NoticeDialog;

/**
 * Shows the text (or page address) the user centre sent in a notice dialog. Posted to the
 * WebView because the page calls from the JavaScript bridge thread.
 */
class ShowInfoTask implements Runnable {
    final SjJavaScriptInterface jsInterface;
    final String info;

    ShowInfoTask(SjJavaScriptInterface jsInterface, String info) {
        this.jsInterface = jsInterface;
        this.info = info;
    }

    @Override
    public void run() {
        Activity activity = jsInterface.fragment.getActivity();
        // By the time the post runs, the fragment may be detached or its activity closing. The
        // dialog is then skipped rather than shown on a dead window.
        if (activity != null && !activity.isFinishing()) {
            new NoticeDialog(activity, info, null).show();
        }
    }
}
