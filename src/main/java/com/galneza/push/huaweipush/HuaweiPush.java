/*
 * Adapts Huawei's HMS push to PushInterface as a singleton. isSupport needs both the HMS agent
 * class and an EMUI API level above 5. init starts the agent, reads the app ID and registers
 * activity callbacks so that the first activity created connects to HMS and requests a token. The
 * token string arrives later in HuaweiPushReceiver.onToken, which stores it here through setToken
 * and setRegister.
 */
package com.galneza.push.huaweipush;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.galneza.push.PushInterface;
import com.galneza.push.utils.PushUtils;

import java.lang.reflect.Method;
import java.util.List;

public class HuaweiPush implements PushInterface {

    /**
     * The holder class is initialised, and the instance created, on the first getInstance call.
     */
    public static HuaweiPush getInstance(){
        return Instance.instance;
    }

    private boolean isRegister = false;
    /**
     * Limits the HMS connect attempt to the first activity created after init.
     */
    private boolean isTryConnect = false;
    private String token;
    public static final String TAG = "push";
    private String appId;

    @Override
    public boolean isSupport(final Application application) {
        boolean isSupport = false;
        try {
            // Class.forName throws rather than returning null when the agent is absent; the catch
            // turns that into false.
            if(Class.forName("com.huawei.android.hms.agent.HMSAgent") != null) {
                isSupport = canHuaWeiPush();
            }
        } catch (Throwable e) {
        }

        return isSupport;
    }

    /**
     * 判断是否可以接收华为推送
     * EMUI API 级别需大于 5
     */
    public static Boolean canHuaWeiPush(){
        try {
            Class c = Class.forName("android.os.SystemProperties");
            Method m = c.getDeclaredMethod("get",String.class);
            // SystemProperties is not public SDK API, so get is reached by reflection. "10" parses
            // to 10 and passes; "5" fails; an empty or missing value makes parseInt throw, caught
            // as false.
            String hwVersion = (String) m.invoke(c,"ro.build.hw_emui_api_level");
            int version = Integer.parseInt(hwVersion);
            if(version > 5.0)return true;
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void init(final Application application) {
        // 华为初始化仅获取token
        HMSAgent.init(application);
        // Connecting needs an Activity, so it waits for the next onActivityCreated; activities
        // created before init are not seen.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks(){
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if(!isTryConnect) {
                    // 连接HMS
                    HMSAgent.connect(activity, new ConnectHandler() {
                        @Override
                        public void onConnect(int rst) {
                            showMessgae("HMS connect end:" + rst, null);
                            // This handler only receives a result code; the token string is
                            // delivered to HuaweiPushReceiver.onToken.
                            HMSAgent.Push.getToken(new GetTokenHandler() {
                                @Override
                                public void onResult(int rst) {
                                    showMessgae("getToken is "+rst, null);
                                }
                            });
                        }
                    });
                    // Set right after starting the connect rather than in its callback, so later
                    // activities skip the block even while the connect is pending or after it
                    // fails.
                    isTryConnect = true;
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });

        // A value like "appid=12345" becomes "12345"; a null or empty value is kept as is.
        appId = PushUtils.getXmlString(application, "com.huawei.hms.client.appid");
        if(!TextUtils.isEmpty(appId)) {
            appId = appId.replace("appid=", "");
        }

        showMessgae("appId is "+appId, null);
    }


    @Override
    public void setAlias(String alias) {

    }

    @Override
    public void unsetAlias(String alias) {

    }

    @Override
    public void subscribedTopic(String topic) {

    }

    @Override
    public void subscribedTopics(List<String> topics) {

    }

    @Override
    public void unSubTopic(String topic) {

    }

    @Override
    public void unSubTopics(List<String> topics) {

    }

    @Override
    public int getPlatform() {
        // Platform code 2; MiPush returns 1.
        return 2;
    }

    @Override
    public boolean isRegister() {
        return isRegister;
    }

    @Override
    public String getRegId() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
        showMessgae("regId is "+token, null);
    }

    public void setRegister(boolean isRegister) {
        this.isRegister = isRegister;
    }

    static class Instance{
        public static HuaweiPush instance = new HuaweiPush();
    }

    @Override
    public String getAppId() {
        return appId;
    }

    public void showMessgae(String msg, Throwable tr) {
        if(tr == null) {
            Log.e(TAG, msg);
        }else {
            Log.e(TAG, msg, tr);
        }
    }
}
