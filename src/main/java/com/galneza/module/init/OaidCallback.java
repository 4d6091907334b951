/*
 * Bridges the device-id lookup to the init request: when MiitHelper reports the OAID it is stored
 * in AppConfig, then InitManager.requestInit runs with the manager's channel and state.
 */
package com.galneza.module.init;

import android.util.Log;

import com.galneza.config.AppConfig;
import com.galneza.utils.MiitHelper;

class OaidCallback implements MiitHelper.AppIdsUpdater {
    final InitManager owner;

    OaidCallback(InitManager owner) {
        this.owner = owner;
    }

    @Override
    public void OnGotOAID(String oaid) {
        AppConfig.oaId = oaid;
        Log.v("kk", "got oaid is " + oaid);

        owner.requestInit(owner.context, AppConfig.appId, AppConfig.initUrl, owner.channelId, owner.initState);
    }
}
