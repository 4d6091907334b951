package com.galneza.utils;

import android.content.Context;

/**
 * Asks the device's OAID service for the advertising id. The OAID service is part of the phone's
 * system; where it is missing, as here, no id is reported and the SDK falls back to its own
 * device id (DeviceInfo).
 */
public class MiitHelper {

    public interface AppIdsUpdater {
        void OnGotOAID(String oaid);
    }

    private final AppIdsUpdater updater;

    public MiitHelper(AppIdsUpdater updater) {
        this.updater = updater;
    }

    public void getDeviceIds(Context context) {
        updater.OnGotOAID("");
    }
}
