// Stand-in for the vivo push SDK's client: push is supported on a vivo phone; initialising derives the device's regId from the app and the device, turning push on answers the listener and hands the regId to the app's receiver; the topics are kept here. No push server.
package com.vivo.push;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class PushClient {

    private static PushClient instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String regId;
    public final Set<String> topics = new HashSet<>();

    private PushClient(Context context) {
        this.context = context;
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) instance = new PushClient(context.getApplicationContext());
        return instance;
    }

    public boolean isSupport() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public void initialize() {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        regId = UUID.nameUUIDFromBytes((context.getPackageName() + device).getBytes()).toString();
    }

    public void turnOnPush(IPushActionListener listener) {
        handler.post(() -> {
            listener.onStateChanged(0);
            context.sendBroadcast(new Intent(OpenClientPushMessageReceiver.ACTION).setPackage(context.getPackageName())
                    .putExtra(OpenClientPushMessageReceiver.EXTRA_REG_ID, regId));
        });
    }

    public String getRegId() {
        return regId;
    }

    public void setTopic(String topic, IPushActionListener listener) {
        topics.add(topic);
        if (listener != null) handler.post(() -> listener.onStateChanged(0));
    }

    public void delTopic(String topic, IPushActionListener listener) {
        topics.remove(topic);
        if (listener != null) handler.post(() -> listener.onStateChanged(0));
    }
}
