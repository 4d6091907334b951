// Stand-in for the Xiaomi push SDK's client: registering derives the device's regId from the app and the device and hands it to the app's PushMessageReceiver; the alias and topics are kept here. No push server.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class MiPushClient {

    public static String regId;
    public static final Set<String> aliases = new HashSet<>();
    public static final Set<String> topics = new HashSet<>();

    public static void registerPush(Context context, String appId, String appKey) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        regId = UUID.nameUUIDFromBytes((context.getPackageName() + appId + device).getBytes()).toString();
        Logger.log("registered " + regId);
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE).setPackage(context.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_REG_ID, regId));
    }

    public static void setAlias(Context context, String alias, String category) {
        aliases.add(alias);
        Logger.log("alias " + alias);
    }

    public static void unsetAlias(Context context, String alias, String category) {
        aliases.remove(alias);
        Logger.log("alias removed " + alias);
    }

    public static void subscribe(Context context, String topic, String category) {
        topics.add(topic);
        Logger.log("topic " + topic);
    }

    public static void unsubscribe(Context context, String topic, String category) {
        topics.remove(topic);
        Logger.log("topic removed " + topic);
    }
}
