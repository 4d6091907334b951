package com.galneza.common;

import android.app.Activity;

import com.galneza.controller.SjyxSDK;

/**
 * Static shortcuts into SjyxSDK for the SDK's own screens.
 */
public class Sjyx {

    /** Logs the player out; the game hears it through its UserApiListenerInfo. */
    public static void logout(Activity activity, String msg) {
        // Hands msg to SjyxSDK.send with code 3.
        SjyxSDK.getInstance().send(3, msg);
    }

    public static void onShowBox(Activity activity, ApiListenerInfo listener) {
        // Passes straight through; the listener gets whatever SjyxSDK reports.
        SjyxSDK.getInstance().onShowBox(activity, listener);
    }
}
