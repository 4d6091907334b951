// Stand-in for the one-click sign-in SDK (a sign-in service, not rebuilt). Init and the phone
// pre-fetch succeed; the auth page opens in its plainest form, as if the player tapped its one-click
// button at once, and hands back a token for this app on this device, which the backend stand-in
// turns into the phone's account. Every answer comes on the main thread.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

import java.util.UUID;

public class OneKeyLoginManager {

    /** The code of every answer that succeeded. */
    private static final int CODE_SUCCESS = 1000;

    private static final OneKeyLoginManager instance = new OneKeyLoginManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ShanYanUIConfig uiConfig;
    private String token;

    public static OneKeyLoginManager getInstance() {
        return instance;
    }

    /** Keeps a token made of the app id and the device's id: the same phone gives the same one. */
    public void init(Context context, String appId, final InitListener listener) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        token = UUID.nameUUIDFromBytes((appId + ":" + device).getBytes()).toString();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.getInitStatus(CODE_SUCCESS, "init success");
            }
        });
    }

    public void getPhoneInfo(final GetPhoneInfoListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.getPhoneInfoStatus(CODE_SUCCESS, "prefetch success");
            }
        });
    }

    /** Opens the auth page, then answers as its one-click button does: the token of this phone. */
    public void openLoginAuth(boolean autoFinish, final OpenLoginAuthListener openListener,
                              final OneKeyLoginListener loginListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                openListener.getOpenLoginAuthStatus(CODE_SUCCESS, "auth page open");
                loginListener.getOneKeyLoginStatus(CODE_SUCCESS, "{\"token\":\"" + token + "\"}");
            }
        });
    }

    /** Keeps the look of the auth page. */
    public void setAuthThemeConfig(ShanYanUIConfig config) {
        uiConfig = config;
    }

    /** Closes the auth page; the page here has no window of its own. */
    public void finishAuthActivity() {
    }
}
