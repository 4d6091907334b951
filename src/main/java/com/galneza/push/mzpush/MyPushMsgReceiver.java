/*
 * Receives the broadcasts of the com.meizu.cloud.pushsdk SDK and feeds the registration result
 * back into the MeiZhuPush singleton. Once a non-empty pushId arrives, it turns push on, stores
 * the pushId, marks the adapter registered and asks PushClient to subscribe its topics.
 * onHandleIntent caches the context so that onUpdateNotificationBuilder can resolve the
 * notification icon. The click and arrival callbacks only log, and the remaining status callbacks
 * are empty.
 */
package com.galneza.push.mzpush;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.PushManager;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.galneza.push.PushClient;
import com.galneza.push.utils.MResources;

public class MyPushMsgReceiver extends MzPushMessageReceiver {

    Context context;

    @Override
    public void onHandleIntent(Context context, Intent intent) {
        // Cached for onUpdateNotificationBuilder, which gets no context parameter and may be
        // called while the intent is handled.
        this.context = context;
        super.onHandleIntent(context, intent);
        // Runs after the SDK has handled the intent. String.valueOf yields "null" when the intent
        // carries no extras.
        showMessgae(String.valueOf(intent.getExtras()),null);
    }

    /**
     * 接受推送广播
     * @param context
     * @param intent
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }

    /**
     * 注册结果回调,获取到pushId后开启推送并订阅主题
     * @param context
     * @param registerStatus
     */
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        // A null or empty pushId means registration gave no id. In that case nothing below runs
        // and MeiZhuPush stays unregistered.
        String pushId = registerStatus.getPushId();
        showMessgae("pushId is " + pushId,null);
        if (!TextUtils.isEmpty(pushId)) {
            // Uses the credentials that MeiZhuPush.init stored. They are null if init did not run
            // in this process.
            PushManager.switchPush(context,MeiZhuPush.getInstance().mzAppId,MeiZhuPush.getInstance().mzAppKey,pushId,true);
            // pushId is stored before the registered flag is raised, so any gated MeiZhuPush call
            // that passes the check already has the id.
            MeiZhuPush.getInstance().setPushId(pushId);
            MeiZhuPush.getInstance().setRegister(true);
            // Runs last, so the topic calls see isRegister true. It is skipped while
            // PushClient.appId is still 0.
            if (PushClient.appId != 0) PushClient.subscribedTopics(context,PushClient.appId,PushClient.agent);
        }
    }

    /**
     * 注销结果回调
     * @param context
     * @param unRegisterStatus
     */
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {

    }

    /**
     * 切换状态回调事件
     * @param context
     * @param pushSwitchStatus
     */
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {

    }

    /**
     * 设置tag的回调,用于查看tag设置结果
     * @param context
     * @param subTagsStatus
     */
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {

    }

    /**
     * 设置alias的回调,用于查看alias设置结果
     * @param context
     * @param subAliasStatus
     */
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {

    }

    /**
     * 应用可以通过NotificationBuilder定制notification的构建，提供notification的小图标
     * @param pushNotificationBuilder
     */
    public void onUpdateNotificationBuilder(PushNotificationBuilder pushNotificationBuilder) {
        try {
            // MResources returns -1 when context is null, which happens if onHandleIntent has not
            // run yet. getIdentifier gives 0 when no drawable has this name. Either value is
            // passed on unchanged. Exceptions are caught so they do not leave this callback.
            pushNotificationBuilder.setStatusBarIcon(MResources.getDrawableId(context,"mz_push_notification_small_icon"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通知点击的回调
     * @param context
     * @param mzPushMessage
     */
    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
        // The content is appended directly after the label, with no separator.
        showMessgae("onNotificationClicked" + mzPushMessage.getContent(),null);
    }

    /**
     * 通知到达的回调
     * @param context
     * @param mzPushMessage
     */
    public void onNotificationArrived(Context context, MzPushMessage mzPushMessage) {
        showMessgae("onNotificationArrived" + mzPushMessage.getContent(),null);
    }

    @Override
    public void onMessage(Context context, String s) {
        super.onMessage(context, s);
    }

    /**
     * The same error-level logging as MeiZhuPush.showMessgae, under the tag "push".
     */
    public void showMessgae(String content, Throwable e) {
        if (e == null) {
            Log.e("push", content);
        } else {
            Log.e("push", content,e);
        }
    }
}
