/*
 * Adapts the com.heytap.mcssdk PushManager to PushInterface as a lazily created singleton. Support
 * requires both the SDK classes on the classpath and the SDK's own device check. In the main
 * process, init reads the key, id and secret, then registers with a PushAdapter callback. On
 * result code 0, that callback stores the registration id, marks the adapter registered and asks
 * PushClient to subscribe its topics. Alias calls are gated on that flag and only log before it is
 * set. The registration id is static, while the registered flag lives on the singleton.
 */
package com.galneza.push.oppopush;

import android.app.Application;
import android.util.Log;

import com.heytap.mcssdk.callback.PushAdapter;
import com.galneza.push.PushClient;
import com.galneza.push.PushInterface;
import com.galneza.push.utils.PushUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * OPPO推送
 */
public class OppoPush implements PushInterface {

    /**
     * These are the keys passed to PushUtils.getPashValue to read the credentials.
     */
    public static final String OPPO_APPKEY = "oppo_appKey";
    public static final String OPPO_APPSecret = "oppo_appSecret";
    public static final String OPPO_APPID = "oppo_appId";

    public static final String TAG = "push";

    /**
     * Static, unlike isRegister. It stays null until onRegister reports code 0.
     */
    private static String regId;
    private boolean isRegister = false;
    private String oppoAppKey;
    private String oppoAppId;
    private OppoPush() {
    }

    public static OppoPush getInstance() {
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
            if (Class.forName("com.heytap.mcssdk.PushManager") != null) {
                isSupport = true;
            }
        } catch (Throwable e) {

        }
        if (isSupport) {
            // Reached only after the class lookup succeeded. Touching PushManager when the SDK is
            // absent would throw NoClassDefFoundError instead of returning false.
            isSupport = com.heytap.mcssdk.PushManager.isSupportPush(application);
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
        // isSupport runs in every process. Only the main process goes on to read credentials and
        // register.
        if (isSupport(application)) {
            if (PushUtils.isMainProcess(application)) {

                oppoAppKey = PushUtils.getPashValue(application, OPPO_APPKEY);
                oppoAppId = PushUtils.getPashValue(application, OPPO_APPID);
                // The secret is only passed to register and is not kept. Only the key and id stay
                // in fields, and getAppId returns the id.
                String oppoAppSecret = PushUtils.getPashValue(application, OPPO_APPSecret);
                // 注册接口
                com.heytap.mcssdk.PushManager.getInstance().register(application, oppoAppKey, oppoAppSecret, new PushAdapter() {
                    @Override
                    public void onRegister(int code, String registerId) {
                        // code为0表示注册成功，registerId为注册id
                        if (code == 0) {
                            // A non-zero code leaves regId and isRegister unchanged, and nothing
                            // here retries. The flag is raised before subscribedTopics runs, so
                            // the alias calls it may trigger pass their gate.
                            regId = registerId;
                            isRegister = true;
                            // Subscription is skipped while PushClient.appId is still 0.
                            if (PushClient.appId != 0) PushClient.subscribedTopics(application, PushClient.appId, PushClient.agent);
                        }
                    }

                    @Override
                    public void onGetNotificationStatus(int code, int status) {
                        // Status callbacks are only logged. They change no state.
                        showMessgae("onGetNotificationStatus responseCode=" + code + "----status=" + status,null);

                    }

                    @Override
                    public void onGetPushStatus(int code, int status) {
                        showMessgae("onGetPushStatus responseCode=" + code + "----status=" + status,null);
                    }
                });
            }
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
            // The SDK's setAliases takes a list, so the single alias is wrapped in a one-element
            // list. unsetAlias below passes the plain string instead.
            List<String> list = new ArrayList<>();
            list.add(alias);
            com.heytap.mcssdk.PushManager.getInstance().setAliases(list);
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

    }

    /**
     * 订阅多个主题
     *
     * @param topics 主题
     */
    @Override
    public void subscribedTopics(List<String> topics) {

    }

    /**
     * 删除设置的别名
     *
     * @param alias 别名
     */
    @Override
    public void unsetAlias(String alias) {
        if (isRegister) {
            com.heytap.mcssdk.PushManager.getInstance().unsetAlias(alias);
        } else {
            showMessgae("请在注册成功后取消别名！", null);
        }
    }

    /**
     * 取消订阅主题
     *
     * @param topic 主题
     */
    @Override
    public void unSubTopic(String topic) {

    }

    /**
     * 取消订阅的主题
     *
     * @param topics 主题
     */
    @Override
    public void unSubTopics(List<String> topics) {

    }

    /**
     * 获取推送平台
     *
     * @return
     */
    @Override
    public int getPlatform() {
        // A fixed code for this adapter, distinct from the Meizu value (6) and the vivo value (4).
        return 3;
    }

    /**
     * 是否注册
     *
     * @return
     */
    @Override
    public boolean isRegister() {
        return isRegister;
    }

    /**
     * 获取PushId
     *
     * @return
     */
    @Override
    public String getRegId() {
        return regId;
    }

    /**
     * 获取AppId
     *
     * @return
     */
    @Override
    public String getAppId() {
        return oppoAppId;
    }


    static class Instance {
        public static OppoPush instance = new OppoPush();
    }

    /**
     * Logs at error level under TAG. The throwable is passed only when present.
     */
    public void showMessgae(String content, Throwable e) {
        if (e == null) {
            Log.e(TAG, content);
        } else {
            Log.e(TAG, content,e);
        }
    }
}
