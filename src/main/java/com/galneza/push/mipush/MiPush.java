/*
 * Adapts Xiaomi's MiPush SDK to PushInterface as a singleton. init runs only in the main process
 * when the SDK class is loadable. It reads the app ID and key through PushUtils, keeps the
 * Application as context, registers with MiPushClient and routes SDK logging to showMessgae. Alias
 * and topic calls reach MiPushClient only after setRegister(true), which nothing in this class
 * calls; before that they log a warning.
 */
package com.galneza.push.mipush;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.galneza.push.PushInterface;
import com.galneza.push.utils.PushUtils;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class MiPush implements PushInterface {
    public static final String TAG = "push";

    private MiPush() {
    }

    public static MiPush getInstance() {
        return Instance.instance;
    }

    /**
     * Static, so registration state is class-wide; it starts false and gates every alias and topic
     * call.
     */
    private static boolean isRegister = false;
    private static String regId;
    public static final String MI_APP_ID = "mi_appid";
    public static final String MI_APP_KEY = "mi_appkey";
    private String miAppid;
    /**
     * Stays null when init skips registration, such as in a secondary process or without the SDK.
     */
    private Context context;

    @Override
    public void init(Application application) {
        //仅在主进程中初始化
        if(PushUtils.isMainProcess(application)) {
            if(isSupport(application)) {
                miAppid = PushUtils.getPashValue(application, MI_APP_ID);
                String appkey = PushUtils.getPashValue(application, MI_APP_KEY);
                showMessgae("miAppid is "+miAppid+" miAppKey is "+appkey, null);
                this.context = application;
                MiPushClient.registerPush(application, miAppid, appkey);

                // Forwards SDK log lines to showMessgae; setTag is ignored, so every line uses the
                // "push" tag.
                LoggerInterface newLogger = new LoggerInterface() {

                    @Override
                    public void setTag(String tag) {
                    }

                    public void log(String content, Throwable t) {
                        showMessgae(content, t);
                    }

                    public void log(String content) {
                        showMessgae(content, null);
                    }
                };
                Logger.setLogger(application, newLogger);
            }
        }
    }

    @Override
    public void setAlias(String alias) {
        if(isRegister) {
            MiPushClient.setAlias(context, alias,null);
        }else {
            showMessgae("请在注册成功后设置别名！", null);
        }
    }

    @Override
    public void subscribedTopic(String topic) {
        if(isRegister) {
            MiPushClient.subscribe(context, topic, null);
            showMessgae("订阅主题："+topic, null);
        }else {
            showMessgae("请在注册成功后订阅主题！", null);
        }
    }

    @Override
    public void subscribedTopics(List<String> list) {
        if(isRegister) {
            // Each topic goes through subscribedTopic, which rechecks isRegister and logs it; an
            // empty list does nothing.
            for (String topic: list){
                subscribedTopic(topic);
            }
        }else {
            showMessgae("请在注册成功后订阅主题！", null);
        }
    }

    @Override
    public void unsetAlias(String alias) {
        if(isRegister) {
            MiPushClient.unsetAlias(context, alias,null);
        }else {
            showMessgae("请在注册成功后取消别名！", null);
        }
    }

    @Override
    public void unSubTopic(String topic) {
        if(isRegister) {
            MiPushClient.unsubscribe(context, topic,null);
        }else {
            showMessgae("请在注册成功后取消订阅主题！", null);
        }
    }

    @Override
    public void unSubTopics(List<String> list) {
        if(isRegister) {
            for (String topic: list){
                unSubTopic(topic);
            }
        }else {
            showMessgae("请在注册成功后取消订阅主题！", null);
        }
    }

    @Override
    public boolean isSupport(Application application) {
        boolean isSupport = false;
        try {
            // Only presence of the SDK class is checked; unlike the Huawei path there is no device
            // test.
            if(Class.forName("com.xiaomi.mipush.sdk.MiPushClient") != null) {
                isSupport = true;
            }
        } catch (Throwable e) {
        }
        return isSupport;
    }

    @Override
    public boolean isRegister() {
        return isRegister;
    }

    @Override
    public String getRegId() {
        return regId;
    }

    @Override
    public String getAppId() {
        return miAppid;
    }

    public void setRegister(boolean isRegister) {
        MiPush.isRegister = isRegister;
    }

    public void setRegId(String regId) {
        MiPush.regId = regId;
        showMessgae("regId="+regId, null);
    }

    @Override
    public int getPlatform() {
        return 1;
    }

    public void showMessgae(String msg, Throwable tr) {
        if(tr == null) {
            Log.e(TAG, msg);
        }else {
            Log.e(TAG, msg, tr);
        }
    }

    static class Instance{
        /**
         * Created on the first getInstance call; the private constructor keeps this the single
         * instance.
         */
        public static MiPush instance = new MiPush();
    }
}
