package com.galneza.analysis;

import android.app.Activity;
import android.content.Context;

import com.galneza.pay.SjyxPaymentInfo;
import com.galneza.utils.Logger;

/**
 * Stand-in for the ad-attribution analytics service (activation, registration and purchase
 * events): not rebuilt, each event is written to the log.
 */
public class ANSManager {

    private static ANSManager instance;

    public static ANSManager getInstance(Context context) {
        if (instance == null) {
            instance = new ANSManager();
        }
        return instance;
    }

    public void initAll(Context context, String agent, Object config, int type) {
        Logger.info("ANS init agent=" + agent + " type=" + type);
    }

    public void onResume(Context context) {
        Logger.info("ANS activate");
    }

    public void pushRegister() {
        Logger.info("ANS register");
    }

    public void payment(SjyxPaymentInfo info) {
        Logger.info("ANS purchase " + info.getBillNo() + " amount=" + info.getAmount());
    }

    public void onKillProcess(Activity activity) {
        Logger.info("ANS exit");
    }
}
