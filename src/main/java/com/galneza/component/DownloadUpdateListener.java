/*
 * Runs after an update prompt is answered. The dialog is hidden unless the app's update is
 * mandatory. Then the package is downloaded unless downloading was switched off when the listener
 * was built.
 */
package com.galneza.component;

import com.galneza.remote.bean.UpdateApp;

class DownloadUpdateListener implements UpdateNaticeLogic.UpdataListener {
    final UpdateNaticeLogic logic;
    final UpdateApp app;
    final boolean skipDownload;
    final boolean installNow;
    final boolean showProgress;

    DownloadUpdateListener(UpdateNaticeLogic logic, UpdateApp app, boolean skipDownload, boolean installNow, boolean showProgress) {
        this.logic = logic;
        this.app = app;
        this.skipDownload = skipDownload;
        this.installNow = installNow;
        this.showProgress = showProgress;
    }

    @Override
    public void onSuccess(boolean closed) {

        // For a mandatory update the dialog stays shown, and the closed argument is not consulted.
        if (!logic.isMustUpdate(app)) {
            DialogActivity.hideDialog(this.logic);
        }
        // installNow and showProgress are handed to download unchanged.
        if (!skipDownload) {
            logic.download(app, installNow, showProgress);
        }
    }
}
