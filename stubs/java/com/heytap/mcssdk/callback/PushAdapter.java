// Stand-in for the OPPO (HeyTap) push SDK's callback, which the app overrides.
package com.heytap.mcssdk.callback;

public class PushAdapter {

    public void onRegister(int code, String registerId) {
    }

    public void onGetNotificationStatus(int code, int status) {
    }

    public void onGetPushStatus(int code, int status) {
    }
}
