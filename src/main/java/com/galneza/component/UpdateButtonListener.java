/*
 * Handles the three update-dialog buttons for one app. Install installs the downloaded file, close
 * hides the dialog, and next hides it and schedules a recheck. Every path then reports to the
 * wrapped listener, passing true only for close.
 */
package com.galneza.component;

import android.view.View;

import com.galneza.remote.bean.UpdateApp;
import com.galneza.utils.Logger;
import com.galneza.utils.UpdateManager;
import com.galneza.wight.UpdateCallback;

class UpdateButtonListener implements UpdateCallback {
    final UpdateNaticeLogic logic;
    final UpdateApp app;
    final UpdateNaticeLogic.UpdataListener listener;

    UpdateButtonListener(UpdateNaticeLogic logic, UpdateApp app, UpdateNaticeLogic.UpdataListener listener) {
        this.logic = logic;
        this.app = app;
        this.listener = listener;
    }

    @Override
    public void onUpdateClick(View view) {
        try {
            Logger.d("before install " + app.toString());
            // An install failure is only printed, and the listener is still told onSuccess(false)
            // afterwards.
            UpdateManager.getInstance().installApp(logic, app.fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.listener.onSuccess(false);
    }

    @Override
    public void onCloseClick(View view) {
        DialogActivity.hideDialog(logic);
        this.listener.onSuccess(true);
    }

    @Override
    public void onNextClick(View view) {
        DialogActivity.hideDialog(logic);
        this.listener.onSuccess(false);
        // 1000 * 60 * 15 = 900000 ms. The task then reruns selectUpdata with this listener's logic
        // and app.
        logic.handler.postDelayed(new RecheckUpdateTask(this), 1000 * 60 * 15);//15分钟后再检验
    }
}
