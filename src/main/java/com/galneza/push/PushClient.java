package com.galneza.push;

import android.app.Activity;
import android.content.Context;

import com.galneza.utils.Logger;

/**
 * The SDK's push client: holds the app, agent and user the vendor push receivers report with.
 */
public class PushClient {

    public static int appId;
    public static String agent;
    public static String uid;

    public static void subscribedTopics(Context context, int appId, String agent) {
        PushClient.appId = appId;
        PushClient.agent = agent;
    }

    public static void setUid(Activity activity, String uid) {
        PushClient.uid = uid;
    }

    public static void setRoleInfo(Context context, String channelId, String serverId, String serverName,
                                   String roleId, String roleName, String roleLevel) {
        Logger.info("push role " + roleId + " " + roleName + " level " + roleLevel + " on " + serverId + " "
                + serverName + " channel " + channelId);
    }
}
