package com.galneza.analysis;

import com.galneza.common.PaymentInfo;
import com.galneza.utils.Logger;

/**
 * Stand-in for the analytics service's app events (start, register, purchase, exit): not rebuilt,
 * each event is written to the log.
 */
public class AnalysisImpl {

    public static void afterGetPermission() {
        Logger.info("analysis start");
    }

    public static void register(String uid) {
        Logger.info("analysis register " + uid);
    }

    public static void purchase(PaymentInfo info) {
        Logger.info("analysis purchase " + info.getBillNo() + " amount=" + info.getAmount());
    }

    public static void onExitApp() {
        Logger.info("analysis exit");
    }
}
