package com.galneza.push.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import com.galneza.utils.DeviceUtils;

/**
 * The push channels' settings, read from the host app's manifest meta-data, and the process check.
 */
public class PushUtils {

    /**
     * True only when this process's name equals the package name, that is, the app's default
     * process. False when its own pid is not listed.
     */
    public static boolean isMainProcess(Application application) {
        ActivityManager am = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return application.getPackageName().equals(info.processName);
            }
        }
        return false;
    }

    /**
     * Same lookup as getXmlString.
     */
    public static String getPashValue(Application application, String key) {
        return DeviceUtils.getMetaString(application, key);
    }

    public static int getXmlInt(Application application, String key) {
        return DeviceUtils.getMetaInt(application, key);
    }

    public static String getXmlString(Application application, String key) {
        return DeviceUtils.getMetaString(application, key);
    }
}
