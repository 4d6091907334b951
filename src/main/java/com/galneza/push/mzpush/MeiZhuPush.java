/*
 * Wraps the static calls of the com.meizu.cloud.pushsdk PushManager behind PushInterface, with one
 * shared instance that is created lazily through the nested Instance holder. init runs only in the
 * main process: it reads the app id and key, stores the Application as context and starts
 * registration. The registration result comes back later, through
 * MyPushMsgReceiver.onRegisterStatus, which calls setPushId and then setRegister(true). Until
 * then, every alias and topic method only logs an error. After that, they forward context,
 * credentials and pushId to PushManager.
 */
package com.galneza.push.mzpush;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.PushManager;
import com.galneza.push.PushInterface;
import com.galneza.push.utils.PushUtils;

import java.util.List;

/**
 * 魅族推送
 */
public class MeiZhuPush implements PushInterface {

    /**
     * Assigned only in init. It stays null in processes where init returned early, but the alias
     * and topic calls that use it are also gated on isRegister.
     */
    private  Context context;
    private String pushId;
     private boolean isRegister = false;

    /**
     * Package-private so that MyPushMsgReceiver can read both credentials when it calls
     * PushManager.switchPush. Both stay null until init runs.
     */
    String mzAppId;
    String mzAppKey;


    private MeiZhuPush() {
    }

    /**
     * The JVM creates Instance.instance once, on first access to the holder class, so every caller
     * gets the same object.
     */
    public static MeiZhuPush getInstance() {
        return Instance.instance;
    }

    /**
     * 是否支持推送
     *
     * @param application
     * @return
     */
    @Override
    public boolean isSupport(Application application) {
        boolean isSupport = false;
        try {
            // Class.forName never returns null. It throws when the SDK classes are absent, and the
            // catch below turns that, or any linkage error, into false.
            if (Class.forName("com.meizu.cloud.pushsdk.PushManager") != null) {
                isSupport = true;
            }
        } catch (Throwable e) {

        }
        return isSupport;
    }

    /**
     * 推送初始化
     *
     * @param application
     */
    @Override
    public void init(final Application application) {
        // In any other process init does nothing, so the instance there keeps isRegister false and
        // null credentials.
        if (PushUtils.isMainProcess(application) && isSupport(application)) {

            context = application;
            mzAppId =  PushUtils.getPashValue(application,"mz_appId");
            mzAppKey =  PushUtils.getPashValue(application,"mz_appKey");
            // Registration is asynchronous. pushId is filled in only when the SDK delivers the
            // result to MyPushMsgReceiver.
            PushManager.register(application, mzAppId, mzAppKey);
            // This flag is static in the SDK, so it enables debug logging for the whole app, not
            // just for this instance.
            DebugLogger.debug = true;

        }
    }

    /**
     * 设置别名
     *
     * @param alias 别名
     */
    @Override
    public void setAlias(String alias) {
        if (isRegister) {
            PushManager.subScribeAlias(context, mzAppId, mzAppKey, pushId, alias);
        } else {
            showMessgae("请在注册成功后设置别名！",null);
        }
    }

    /**
     * 设置订阅主题
     *
     * @param topic 主题
     */
    @Override
    public void subscribedTopic(String topic) {
        if (isRegister) {
            PushManager.subScribeTags(context, mzAppId, mzAppKey, pushId, topic);
        } else {
            showMessgae("请在注册成功后设置主题！",null);
        }
    }

    /**
     * 订阅多个主题
     *
     * @param topics 主题
     */
    @Override
    public void subscribedTopics(List<String> topics) {
        if (isRegister) {
            // Each topic goes through subscribedTopic, which checks isRegister again. An empty
            // list does nothing. A null list throws NullPointerException once registered.
            for (String topic : topics) {
                subscribedTopic(topic);
            }
        } else {
            showMessgae("请在注册成功后设置主题！",null);
        }
    }

    /**
     * 删除设置的别名
     *
     * @param alias 别名
     */
    @Override
    public void unsetAlias(String alias) {
        if (isRegister) {
            PushManager.unSubScribeAlias(context, mzAppId, mzAppKey, pushId, alias);
        } else {
            showMessgae("请在注册成功后解除别名！", null);
        }
    }

    /**
     * 取消订阅主题
     *
     * @param topic 主题
     */
    @Override
    public void unSubTopic(String topic) {
        if (isRegister) {
            PushManager.unSubScribeTags(context, mzAppId, mzAppKey, pushId, topic);
        } else {
            showMessgae("请在注册成功后解除主题！",null);
        }
    }

    /**
     * 取消订阅的主题
     *
     * @param topics 主题
     */
    @Override
    public void unSubTopics(List<String> topics) {
        if (isRegister) {
            for (String topic : topics) {
                unSubTopic(topic);
            }
        } else {
            showMessgae("请在注册成功后解除主题！",null);
        }
    }

    /**
     * 设置是否注册
     * @param register
     */
    public void setRegister(boolean register) {
        // Set to true by MyPushMsgReceiver only after it has stored a non-empty pushId.
        isRegister = register;
    }

    /**
     * 设置PushId
     * @param pushId
     */
    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    /**
     * 获取推送平台
     *
     * @return
     */
    @Override
    public int getPlatform() {
        // A fixed code that identifies this adapter. The other adapters return different values (3
        // and 4).
        return 6;
    }

    /**
     * 是否注册
     * @return
     */
    @Override
    public boolean isRegister() {
        return isRegister;
    }

    /**
     * 获取PushId
     * @return
     */
    @Override
    public String getRegId() {
        return pushId;
    }

    /**
     * 获取AppId
     * @return
     */
    @Override
    public String getAppId() {
        return mzAppId;
    }


    static class Instance {
        public static MeiZhuPush instance = new MeiZhuPush();
    }

    /**
     * Every message is logged at error level under the tag "push". The stack trace is appended
     * only when e is non-null.
     */
    public void showMessgae(String content, Throwable e) {
        if (e == null) {
            Log.e("push", content);
        } else {
            Log.e("push", content, e);
        }
    }

}
