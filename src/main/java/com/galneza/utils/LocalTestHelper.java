package com.galneza.utils;

import android.app.Activity;

/**
 * Marks the steps of a local test run in the log: init success and the game's exit.
 */
public class LocalTestHelper {

    /**
     * Created once when the class loads; the helper holds no state.
     */
    private static final LocalTestHelper instance = new LocalTestHelper();

    public static LocalTestHelper getInstance() {
        return instance;
    }

    public void onInitSuccess() {
        Logger.info(SjyxSdkCore.testTag + " init success");
    }

    /**
     * Logs only the simple class name of the exiting activity.
     */
    public void finish(Activity activity) {
        Logger.info(SjyxSdkCore.testTag + " exit " + activity.getClass().getSimpleName());
    }
}
