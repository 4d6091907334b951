// Stand-in for the Meizu push SDK: registering derives the device's pushId from the app and the device and hands it to the app's MzPushMessageReceiver; the alias, tags and push switch are kept here. No push server.
package com.meizu.cloud.pushsdk;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class PushManager {

    public static String alias;
    public static final Set<String> tags = new HashSet<>();
    public static boolean pushOn;

    public static void register(Context context, String appId, String appKey) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String pushId = UUID.nameUUIDFromBytes((context.getPackageName() + appId + device).getBytes()).toString();
        context.sendBroadcast(new Intent(MzPushMessageReceiver.ACTION_REGISTER).setPackage(context.getPackageName())
                .putExtra(MzPushMessageReceiver.EXTRA_PUSH_ID, pushId));
    }

    public static void subScribeAlias(Context context, String appId, String appKey, String pushId, String alias) {
        PushManager.alias = alias;
        log("alias " + alias);
    }

    public static void unSubScribeAlias(Context context, String appId, String appKey, String pushId, String alias) {
        PushManager.alias = null;
        log("alias removed " + alias);
    }

    public static void subScribeTags(Context context, String appId, String appKey, String pushId, String tag) {
        tags.add(tag);
        log("tag " + tag);
    }

    public static void unSubScribeTags(Context context, String appId, String appKey, String pushId, String tag) {
        tags.remove(tag);
        log("tag removed " + tag);
    }

    public static void switchPush(Context context, String appId, String appKey, String pushId, boolean on) {
        pushOn = on;
        log("push " + (on ? "on" : "off"));
    }

    private static void log(String message) {
        if (DebugLogger.debug) Log.d("MzPush", message);
    }
}
