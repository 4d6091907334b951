package com.galneza.controller;

import com.galneza.utils.PlayTimeMonitor;

/**
 * Shows the play-time limit dialogs for the monitor's reasons: 1 night hours, 2 limit reached,
 * and the 15-minute tip (mode 10001).
 */
class PlayTimeListener implements com.galneza.utils.PlayTimeListener {

    PlayTimeListener(SjyxSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onTips() {
        sdk.showDialog(PlayTimeMonitor.REASON_TIME_TIP);
    }

    /**
     * The monitor's reason is passed on unchanged as the dialog mode, so both must use the same
     * numbers.
     */
    @Override
    public void onStopPlay(int reason) {
        sdk.showDialog(reason);
    }

    final SjyxSDK sdk;
}
