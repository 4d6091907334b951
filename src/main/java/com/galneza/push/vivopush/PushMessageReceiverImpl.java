/*
 * Handles com.vivo.push SDK callbacks. A notification click opens the message's skip content as a
 * URI. A received, non-empty registration id is stored into the VivoPush singleton, which then
 * triggers PushClient topic subscription.
 */
package com.galneza.push.vivopush;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.galneza.push.PushClient;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class PushMessageReceiverImpl extends OpenClientPushMessageReceiver {
    /**
     * 通知点击回调
     */
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage upsNotificationMessage) {
        String customContentString = upsNotificationMessage.getSkipContent();
        String notifyString = "通知点击 msgId " + upsNotificationMessage.getMsgId() + " ;customContent="
                + customContentString;
        Log.d("push", notifyString);
        // 打开网页
        try {
            if (!TextUtils.isEmpty(customContentString)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(customContentString));
                intent.setDataAndType(Uri.parse(customContentString),"text/*");
                // A receiver context is not an activity: the activity needs a task of its own.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // If no activity matches, this throws, and the catch below only prints the
                // exception.
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取用户的regId
     */
    public void onReceiveRegId(Context context, String regId) {
        Log.d("push", "onReceiveRegId regId = " + regId);
        // An empty id is ignored. The registered flag is set before the id, in the same order as
        // the turnOnPush callback in VivoPush.init.
        if (!TextUtils.isEmpty(regId)) {
            VivoPush.getInstance().setRegister(true);
            VivoPush.getInstance().setRegId(regId);
            // Subscription is skipped while PushClient.appId is still 0.
            if (PushClient.appId != 0) PushClient.subscribedTopics(context, PushClient.appId, PushClient.agent);
        }
    }
}
