package com.galneza.push;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.galneza.push.huaweipush.HuaweiPush;
import com.galneza.push.mipush.MiPush;
import com.galneza.push.mzpush.MeiZhuPush;
import com.galneza.push.oppopush.OppoPush;
import com.galneza.push.vivopush.VivoPush;
import com.galneza.utils.Logger;

import java.util.Locale;

/**
 * The SDK's push client: starts the push channel of the phone's maker, tags the device with the
 * app, agent, user and role, and holds the app, agent and user the vendor push receivers report with.
 */
public class PushClient {

    /**
     * Public and static, so the vendor receivers can read them when registration completes.
     */
    public static int appId;
    public static String agent;
    public static String uid;
    /** The channel started for this phone's maker; null before init or on a phone of another maker. */
    private static PushInterface client;

    /**
     * At init, starts the channel; once it is registered (its receiver calls again), tags the
     * device with the app, the agent and the user.
     */
    public static void subscribedTopics(Context context, int appId, String agent) {
        PushClient.appId = appId;
        PushClient.agent = agent;
        // While client is null, every call tries to start a channel again; on a phone of an
        // unlisted maker that does nothing.
        if (client == null) {
            start((Application) context.getApplicationContext());
        } else if (client.isRegister()) {
            tag(String.valueOf(appId));
            tag(agent);
            // The alias is set here only if setUid already ran; otherwise setUid sets it later.
            if (uid != null) client.setAlias(uid);
        }
    }

    private static void start(Application application) {
        // Locale.ROOT keeps the lowercasing the same under any device locale, such as Turkish.
        String maker = Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        PushInterface push = "xiaomi".equals(maker) ? MiPush.getInstance()
                : "huawei".equals(maker) ? HuaweiPush.getInstance()
                : "oppo".equals(maker) ? OppoPush.getInstance()
                : "vivo".equals(maker) ? VivoPush.getInstance()
                : "meizu".equals(maker) ? MeiZhuPush.getInstance() : null;
        // If the channel is unsupported, client stays null, and tag and setAlias do nothing.
        if (push != null && push.isSupport(application)) {
            client = push;
            push.init(application);
        }
    }

    private static void tag(String topic) {
        // Null or empty topics are skipped, so an unset agent adds no tag.
        if (client != null && !TextUtils.isEmpty(topic)) client.subscribedTopic(topic);
    }

    public static void setUid(Activity activity, String uid) {
        PushClient.uid = uid;
        // Before a channel is started, the uid is only stored; subscribedTopics applies it once
        // the channel is registered.
        if (client != null) client.setAlias(uid);
    }

    public static void setRoleInfo(Context context, String channelId, String serverId, String serverName,
                                   String roleId, String roleName, String roleLevel) {
        Logger.info("push role " + roleId + " " + roleName + " level " + roleLevel + " on " + serverId + " "
                + serverName + " channel " + channelId);
        // Of the role data, only the server id becomes a tag.
        tag(serverId);
    }

    /** A registered channel's device, with the app, user and agent; no push server here, so it is logged. */
    public static void setDevice(Context context, int appId, String uid, String agent) {
        Logger.info("push device " + (client == null ? null : client.getRegId()) + " app " + appId + " uid " + uid
                + " agent " + agent);
    }

    /** A notification the user opened, by its code and type; logged, as there is no push server here. */
    public static void setLog(Application application, String code, int type) {
        Logger.info("push opened " + code + " type " + type);
    }
}
