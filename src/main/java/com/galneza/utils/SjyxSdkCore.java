package com.galneza.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.galneza.common.ApiListenerInfo;
import com.galneza.common.ExitListener;
import com.galneza.common.InitListener;
import com.galneza.common.UserApiListenerInfo;
import com.galneza.pay.SjyxPaymentInfo;
import com.galneza.user.LoginInfo;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;

import org.json.JSONObject;

public class SjyxSdkCore {

    public static final String testTag = "49test";

    private static final String ACTIVITY_KEY = "activity";

    /**
     * Created at class load; getInstance always returns this one object.
     */
    static SjyxSdkCore instance = new SjyxSdkCore();

    private boolean initialized = false;
    private boolean loginCalled = false;
    private boolean payCalled = false;
    private boolean exitCalled = false;
    private boolean resumed = false;
    private boolean paused = false;
    private boolean stopped = false;
    private boolean destroyed = false;
    private boolean restarted = false;
    private boolean backPressed = false;
    private boolean userInfoSet = false;
    private boolean debugEnabled = false;

    private int retryCount = 0;
    private String sessionId = "";

    private JSONObject cacheJson = new JSONObject();
    private JSONObject pendingJson = new JSONObject();

    /**
     * Keyed only by ACTIVITY_KEY, so it holds at most one entry.
     */
    private HashMap<String, WeakReference> activityRefs = new HashMap<String, WeakReference>();

    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    public static SjyxSdkCore getInstance() {
        return instance;
    }

    private static final boolean debug = false;


    /**
     * Shows a toast for each missing field but never stops the caller, so several toasts may
     * queue. gameMoney and productName share one toast.
     */
    private void checkPaymentInfo(Activity activity, SjyxPaymentInfo paymentInfo) {

        String extraInfo = paymentInfo.getExtraInfo();
        String gameMoney = paymentInfo.getGameMoney();
        String productName = paymentInfo.getProductname();
        String productId = paymentInfo.getProductId();
        String order = paymentInfo.getBillNo();
        String serverId = paymentInfo.getServerId();

        if (TextUtils.isEmpty(serverId))
            Toast.makeText(activity, "没有设置服务器id", Toast.LENGTH_SHORT)
                    .show();

        if (TextUtils.isEmpty(order))
            Toast.makeText(activity, "订单号异常", Toast.LENGTH_SHORT).show();

        if (TextUtils.isEmpty(extraInfo))
            Toast.makeText(activity, "请设置透传信息", Toast.LENGTH_SHORT).show();

        if (TextUtils.isEmpty(gameMoney) || TextUtils.isEmpty(productName))
            Toast.makeText(activity,
                    "商品gameMoney:" + gameMoney + "|productName:" + productName
                            + "参数错误，请修改", Toast.LENGTH_SHORT)
                    .show();
    }

    private void logEvent(String topic, String content) {
    }

    private void handleJson(JSONObject json) {
    }

    private void resetState() {
    }

    private void bindActivity(Activity activity) {
        // Only the first activity is stored. Later calls compare against it and show a toast when
        // it differs.
        if (activityRefs.get(ACTIVITY_KEY) == null) {
            WeakReference<Activity> activityRef = new WeakReference<Activity>(
                    activity);
            activityRefs.put(ACTIVITY_KEY, activityRef);
        }

        WeakReference<Activity> activityRef = activityRefs.get(ACTIVITY_KEY);

        // The reference is weak, so once the first activity is collected get() returns null and
        // every call shows the toast.
        final Activity debugActivity = activityRef.get();

        if (debugActivity != activity) {
            Toast.makeText(activity, "Activity组件:" + debugActivity + " 已改变..",
                    Toast.LENGTH_SHORT).show();
        }

    }
    public void onActivityCreated(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    public void exit(Activity activity, ExitListener exitListener) {
    }

    public void pay(Activity activity, SjyxPaymentInfo paymentInfo,ApiListenerInfo apiListenerInfo) {

    }

    public void login(Activity activity, LoginInfo loginInfo,
                      ApiListenerInfo apiListenerInfo) {

    }

    public void initSdk(Context context) {

    }

    public void submitRoleInfo(Context context, String serverId,
                               String serverName, String roleId, String roleName, String roleLevel,
                               String vipLevel, String balance, String partyName, String createTime,
                               String extra) {
    }

    public void initWithListener(Context context, int appId, String appKey,
                                 String CpChanalId, Boolean debug, final InitListener initListener) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void setUserListener(final UserApiListenerInfo userApiListenerInfo) {

    }

    public void flushCache() {
        handleJson(cacheJson);
    }

    public void onResume(Activity activity) {
    }


    public void onApplicationCreate(Context context) {

    }


    public void onPause(Activity activity) {

    }

    public void onAppAttach(Context context) {
    }


    public void onStop(Activity activity) {
    }


    public void onAppDestroy(Context context) {
    }


    public void onRestart(Activity activity) {
    }


    public void onDestroy(Activity activity) {

    }


    public void onBackPressed(Activity activity) {

    }
}
