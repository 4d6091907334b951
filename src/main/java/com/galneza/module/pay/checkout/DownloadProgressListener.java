/*
 * Download callback passed to PayInstallHelper; when a download starts, it switches PayFragment's
 * loading dialog to a download message and waiting state.
 */
package com.galneza.module.pay.checkout;

import com.galneza.utils.DownloadCallback;

class DownloadProgressListener implements DownloadCallback {

    final PayFragment fragment;

    DownloadProgressListener(PayFragment paymentFragment) {
        fragment = paymentFragment;
    }

    @Override
    public void onDownloadStarted() {
        // Does nothing if the loading dialog was never built, because it only updates an existing
        // one.
        if (fragment.waitDialog != null) {
            fragment.waitDialog.setMessage("正在下载Orbit助手,安装后完成支付。");
            fragment.waitDialog.setWaiting(true);
            if (!fragment.waitDialog.isShowing()) {
                fragment.waitDialog.show();
            }
        }
    }
}
