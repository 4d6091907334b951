/*
 * Runnable that the checkupdate bridge method posts to the fragment's main-looper handler, so the
 * update check for the fragment's activity runs on the UI thread.
 */
package com.galneza.module.user.fragment;

import com.galneza.component.UpdateNaticeLogic;

class UpdateCheckTask implements Runnable {
    final SjJavaScriptInterface jsInterface;

    UpdateCheckTask(SjJavaScriptInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public void run() {
        UpdateNaticeLogic.toCheckUpdate(jsInterface.fragment.getActivity());
    }
}
