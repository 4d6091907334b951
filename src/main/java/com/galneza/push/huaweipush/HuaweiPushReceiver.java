/*
 * Handles HMS push callbacks. A non-empty token is stored on the HuaweiPush singleton and marked
 * registered. If PushClient already holds a non-zero appId, the token is followed by
 * PushClient.setDevice with uid and agent; events are only logged.
 */
package com.galneza.push.huaweipush;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.support.api.push.PushReceiver;
import com.galneza.push.PushClient;

public class HuaweiPushReceiver extends PushReceiver {

    @Override
    public void onToken(Context context, String token, Bundle bundle) {
        showMessgae("regId is " + token, null);
        if (!TextUtils.isEmpty(token)) {
            HuaweiPush.getInstance().setToken(token);
            HuaweiPush.getInstance().setRegister(true);
            //注册成功后发送设备设备信息
            if (PushClient.appId != 0) {
                PushClient.setDevice(context, PushClient.appId,
                        PushClient.uid, PushClient.agent);
            }
        }
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        super.onEvent(context, event, extras);
        // Missing keys yield a null message and notifyId 0.
        String message = extras.getString("pushMsg");
        int notifyId = extras.getInt("pushNotifyId");

        showMessgae(message + "--" + notifyId, null);
    }

    public static void showMessgae(String msg, Throwable tr) {
        if(tr == null) {
            Log.e("push", msg);
        }else {
            Log.e("push", msg, tr);
        }
    }
}
