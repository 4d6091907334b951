// Stand-in for the OPPO (HeyTap) push SDK: push is supported on an OPPO phone; registering derives the device's registerId from the app and the device and answers the callback; the aliases are kept here. No push server.
package com.heytap.mcssdk;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.heytap.mcssdk.callback.PushAdapter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class PushManager {

    private static final PushManager instance = new PushManager();

    public String registerId;
    public final Set<String> aliases = new HashSet<>();

    public static boolean isSupportPush(Context context) {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static PushManager getInstance() {
        return instance;
    }

    public void register(Context context, String appKey, String appSecret, PushAdapter callback) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        registerId = UUID.nameUUIDFromBytes((context.getPackageName() + appKey + device).getBytes()).toString();
        new Handler(Looper.getMainLooper()).post(() -> callback.onRegister(0, registerId));
    }

    public void setAliases(List<String> list) {
        aliases.addAll(list);
    }

    public void unsetAlias(String alias) {
        aliases.remove(alias);
    }
}
