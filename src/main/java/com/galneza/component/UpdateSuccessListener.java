/*
 * Runs when a download reports success. It shows the install prompt with the silent flag that was
 * given to download, then reports event type 1 through recordUpdate. Installation is later
 * reported as type 2. The isInstall argument is ignored.
 */
package com.galneza.component;

import com.galneza.config.AppConfig;
import com.galneza.remote.bean.UpdateApp;

class UpdateSuccessListener implements UpdateNaticeLogic.UpdataListener {
    final UpdateNaticeLogic logic;
    final UpdateApp app;
    final boolean silent;

    UpdateSuccessListener(UpdateNaticeLogic logic, UpdateApp app, boolean silent) {
        this.logic = logic;
        this.app = app;
        this.silent = silent;
    }

    @Override
    public void onSuccess(boolean isInstall) {
        logic.showInstallDialog(app, silent);
        logic.recordUpdate(logic, AppConfig.appId, AppConfig.appKey, app.updateId + "", 1);
    }
}
