/*
 * Adapts com.vivo.push.PushClient to PushInterface. That class shares its simple name with
 * com.galneza.push.PushClient, so the latter is written out in full. The registered flag and the
 * registration id are static and can be set from two places: the turnOnPush callback in init, and
 * PushMessageReceiverImpl.onReceiveRegId. Both places then ask the app-level PushClient to
 * subscribe topics. The SDK client is created lazily by either isSupport or init. Topic calls go
 * through only when that client exists and registration has succeeded.
 */
package com.galneza.push.vivopush;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.galneza.push.PushInterface;
import com.galneza.push.utils.PushUtils;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

import java.util.List;

/**
 * vivo推送
 */
public class VivoPush implements PushInterface {

    /**
     * Static, so it is the same flag whichever path sets it through setRegister.
     */
    private static boolean isRegister = false;

    private static String regId;

    /**
     * Created on the first call to isSupport or init, using the Application passed in.
     */
    private PushClient mPushClient;

    private int vivoAppId;

    public static VivoPush getInstance() {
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
            if (Class.forName("com.vivo.push.PushClient") != null) {
                isSupport = true;
            }
        } catch (Throwable e) {
        }
        if (isSupport) {
            // isSupport also creates the SDK client as a side effect. Later topic calls check that
            // client.
            if (mPushClient == null) mPushClient = PushClient.getInstance(application);
            isSupport = mPushClient.isSupport();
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
        if (PushUtils.isMainProcess(application) && isSupport(application)) {
            // Read from the manifest value "com.vivo.push.app_id". Until init runs, the field
            // keeps 0, and getAppId returns "0".
            vivoAppId = PushUtils.getXmlInt(application, "com.vivo.push.app_id");

            //获取vivo的push实例
            if (mPushClient == null) mPushClient = PushClient.getInstance(application);
            // The client is initialized before push is turned on.
            mPushClient.initialize();
            // 开启push
            mPushClient.turnOnPush(new IPushActionListener() {
                @Override
                public void onStateChanged(int state) {
                    // Only state 0 counts as success. Any other state is logged and leaves
                    // registration unchanged.
                    if (state != 0) {
                        Log.i("push", "打开push异常[" + state + "]");
                    } else {
                        Log.i("push", "打开push成功");

                        // The id may still be empty at this point. In that case registration is
                        // left to PushMessageReceiverImpl.onReceiveRegId.
                        regId = mPushClient.getRegId();
                        if (!TextUtils.isEmpty(regId)) {
                            VivoPush.getInstance().setRegister(true);
                            VivoPush.getInstance().setRegId(regId);
                            if (com.galneza.push.PushClient.appId != 0) com.galneza.push.PushClient.subscribedTopics(application, com.galneza.push.PushClient.appId, com.galneza.push.PushClient.agent);
                        }
                    }
                }
            });
        }
    }

    /**
     * 设置是否注册
     *
     * @param register
     */
    public void setRegister(boolean register) {
        isRegister = register;
    }

    public void setRegId(String regId) {
        VivoPush.regId = regId;
        // Logged at info level under the tag "PushMessageReceiver", not "push".
        Log.i("PushMessageReceiver", "regId=" + regId, null);
    }

    /**
     * 设置别名
     * -----vivo不支持别名------
     *
     * @param alias 别名
     */
    @Override
    public void setAlias(String alias) {

    }

    /**
     * 设置订阅主题
     *
     * @param topic 主题
     */
    @Override
    public void subscribedTopic(String topic) {
        // When the client is missing or registration has not succeeded, the call is dropped
        // without a log, unlike the other adapters.
        if (mPushClient != null && isRegister) {
            showMessgae("订阅主题：" + topic, null);
            // The listener only logs the resulting state. A failed subscription is not retried.
            mPushClient.setTopic(topic, new IPushActionListener() {
                @Override
                public void onStateChanged(int state) {
                    showMessgae("订阅主题：" + topic + " state " + state, null);
                }
            });
        }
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
     * -----vivo不支持别名------
     *
     * @param alias 别名
     */
    @Override
    public void unsetAlias(String alias) {

    }

    /**
     * 取消订阅主题
     *
     * @param topic 主题
     */
    @Override
    public void unSubTopic(String topic) {
        if (mPushClient != null && isRegister) {
            // A null listener means the result of removing the topic is not observed.
            mPushClient.delTopic(topic, null);
        }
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
        return 4;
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
        // Converts the stored int id to text.
        return String.valueOf(vivoAppId);
    }


    static class Instance {
        public static VivoPush instance = new VivoPush();
    }

    public void showMessgae(String content, Throwable e) {
        if (e == null) {
            Log.e("push", content);
        } else {
            Log.e("push", content, e);
        }
    }
}
