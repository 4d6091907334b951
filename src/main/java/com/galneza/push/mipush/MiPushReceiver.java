package com.galneza.push.mipush;

import android.content.Context;
import android.text.TextUtils;

import com.galneza.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

/**
 * Receives the Xiaomi SDK callbacks and copies the registration result into the MiPush singleton.
 */
public class MiPushReceiver extends PushMessageReceiver {

    /**
     * 注册结果回调,获取到regId后订阅主题
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        // The first command argument carries the registration id.
        String regId = message.getCommandArguments().get(0);
        if (!TextUtils.isEmpty(regId)) {
            MiPush.getInstance().setRegId(regId);
            MiPush.getInstance().setRegister(true);
            // appId 0 means the SDK has not called subscribedTopics yet, so nothing is tagged.
            // When it has, this call finds the channel registered and tags the device.
            if (PushClient.appId != 0) PushClient.subscribedTopics(context, PushClient.appId, PushClient.agent);
        }
    }
}
