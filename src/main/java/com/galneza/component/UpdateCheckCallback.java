/*
 * Acts on the update manager's answer to whether the package is already downloaded. A downloaded
 * package goes straight to the install prompt. Otherwise onNoDownload chooses between a tip dialog
 * and a download, based on the silent flag, the auto-update setting and the network type.
 */
package com.galneza.component;

import com.galneza.remote.bean.UpdateApp;
import com.galneza.utils.Logger;
import com.galneza.utils.UpdateManager;

class UpdateCheckCallback implements UpdateNaticeLogic.CheckListener {
    final UpdateNaticeLogic logic;
    final UpdateApp app;
    final boolean silent;

    UpdateCheckCallback(UpdateNaticeLogic logic, UpdateApp app, boolean silent) {
        this.logic = logic;
        this.app = app;
        this.silent = silent;
    }

    @Override
    public void onDownload() {
        Logger.debug("checkDownloadSucceed true");
        logic.showInstallDialog(app, silent);
    }

    @Override
    public void onNoDownload(boolean show) {
        // On Wi-Fi with tipsOnWifi 1, mustSilent becomes true, so the tip skips its once-only
        // limit and the download still follows. Example: not silent, auto-update on, Wi-Fi,
        // tipsOnWifi 1 gives showUpdateTips(app, show, true, false) and then download(app, show,
        // true). On mobile with tipsOnMobile 1 only the tip is shown.
        boolean mustSilent = silent;
        if (!silent && UpdateManager.getInstance().isAutoUpdate(logic)) {
            if (logic.isWifi()) {
                if (app.tipsOnWifi == 1) {
                    mustSilent = true;
                    logic.showUpdateTips(app, show, true, false);
                }
                logic.download(app, show, mustSilent);
            } else {
                if (app.tipsOnMobile == 1) {
                    logic.showUpdateTips(app, show, mustSilent, false);
                } else {
                    logic.download(app, show, mustSilent);
                }
            }
        } else {
            // Silent checks, and any check with auto-update off, end in the tip dialog rather than
            // a download.
            logic.showUpdateTips(app, show,  mustSilent, false);
        }
    }
}
