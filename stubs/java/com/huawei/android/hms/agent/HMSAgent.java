// Stand-in for the Huawei HMS agent: connecting succeeds; a token request derives the device's token from the app and the device and hands it to the app's PushReceiver. No push server.
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.huawei.hms.support.api.push.PushReceiver;

import java.util.UUID;

public class HMSAgent {

    private static Application application;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void init(Application app) {
        application = app;
    }

    public static void connect(Activity activity, ConnectHandler connectHandler) {
        handler.post(() -> connectHandler.onConnect(0));
    }

    public static class Push {

        public static void getToken(GetTokenHandler tokenHandler) {
            String device = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
            String token = UUID.nameUUIDFromBytes((application.getPackageName() + device).getBytes()).toString();
            handler.post(() -> {
                tokenHandler.onResult(0);
                application.sendBroadcast(new Intent(PushReceiver.ACTION_TOKEN)
                        .setPackage(application.getPackageName()).putExtra(PushReceiver.EXTRA_TOKEN, token));
            });
        }
    }
}
