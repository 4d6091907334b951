package com.galneza.config;

import android.content.Context;

import com.galneza.remote.bean.InitDao;
import com.galneza.remote.bean.LoginResult;
import com.galneza.utils.ShanyanManager;

import java.util.Map;

/**
 * The SDK's shared state: set by the game's calls, the init answer and the login answer, read
 * everywhere.
 */
public class AppConfig {

    /** Version of this SDK, sent with its requests. */
    public static final String sdkVersion = "8.3";
    /** Init path, relative to the backend base URL of the setting (see RemoteService). */
    public static final String initUrl = "sdk/init";

    // Pay types and ways of the backend's pay configs.
    public static final String payTypeInner = "inner";
    /**
     * These strings are compared with the backend's pay config values and must match them exactly.
     */
    public static final String payTypeOperator = "operator";
    public static final String payTypeWeixin = "weixin";
    public static final String payWayWeixinSdk = "weixin_sdk";
    public static final String operatorMobile = "mobile";
    public static final String operatorUnicom = "unicom";

    // Set by the game's calls and the SDK's own screens.
    public static int appId;
    /**
     * Process-wide statics: they start at Java defaults (0, false or null) unless initialised
     * here, and live as long as the process.
     */
    public static String appKey;
    public static String agent;
    public static int rhAppId;
    public static String rhChannelId;
    public static String serverId;
    public static String serverName;
    public static String roleLevel;
    public static String roleId;
    public static String roleName;
    /**
     * Only isFirstInit, isFirstLogin and thirdLoginClickable start true; every other flag starts
     * false.
     */
    public static boolean isFirstInit = true;
    public static boolean isSendRegister;
    public static boolean isLogout;
    public static String oaId;
    public static String packageName;
    public static int versionCode;
    public static String versionName;
    public static String channelId;
    public static boolean limitPending;
    public static boolean isFirstLogin = true;
    public static boolean downloadComplete;
    public static int payAppId;
    public static String payAppKey;
    public static boolean payPageShowing;
    public static boolean exitAfterPay;
    public static boolean needBindMobile;
    public static boolean isBindPending;
    public static boolean needSaveUser;
    /** The login page's QQ/WeChat buttons work until one is tapped, and again once the page resumes. */
    public static boolean thirdLoginClickable = true;
    /** Set to have the login page start the last third-party login again when it resumes. */
    public static boolean thirdLoginRetry;
    /** The login under way is that of a device-bound (CID) account. */
    public static boolean cidLogin;
    public static boolean loginInterrupted;

    // Set from the login answer.
    public static String token;
    /**
     * Filled in when a login answer arrives; before the first login they are null or 0.
     */
    public static String EncryptToken;
    public static String accessToken;
    public static String userId;
    public static int idCardState;
    public static int userType;
    public static String bindPhone;
    public static String idCard;
    public static String realName;
    public static LoginResult.LoginConfig loginConfig;
    public static String limitNotice;
    public static String limitTips;
    public static double payLimit;
    public static boolean showCountDown;

    // Filled from the init answer by cachingInitData.
    public static boolean initSuccess;
    public static String appVersion;
    public static String version;
    public static String sessionToken;
    public static String loginApi;
    public static String loginSource;
    public static String apiPath;
    public static String apiUrl;
    public static String payRecordPath;
    public static String shanyanKey;
    public static boolean oneKeyLogin;
    public static String gameChannel;
    public static long guestDelaySeconds;
    public static int ttActivateLevel;
    public static int ttRegLevel;
    public static int bindMobileType;
    public static int mixPayMode;
    public static int analyticsMode;
    public static boolean couponEnabled;
    public static String privacyUrl;
    public static String agreementUrl;
    public static String walletUrl;
    public static String gameOverUrl;
    public static String redBagUrl;
    public static String redBagLogoUrl;
    public static String extraInfo;
    public static String customerServiceText;
    public static String regulationText;
    public static String serviceQq;
    public static String servicePhone;
    public static String serviceWechat;
    public static String serviceTime;
    public static String serviceUrl;
    /**
     * Assigned by reference from the init answer, so these maps are the same objects that the
     * answer holds.
     */
    public static Map<String, String> configMap;
    public static Map<String, String> payTypeIcons;
    public static InitDao.Status privacyItemsDao;
    public static InitDao.Status customerServiceConfig;
    public static InitDao.BoxConfig boxConfig;
    public static InitDao.FollowConfig followConfig;
    public static InitDao.SdkConfig sdkConfig;
    public static InitDao.RejectConfig rejectConfig;
    public static InitDao.HeziInfo heziInfo;
    public static InitDao.FloatPosition floatConfig;
    public static InitDao.PayNotice payNotice;
    public static InitDao.VerifyConfig verifyConfig;
    public static InitDao.ValidatorConfig validatorConfig;
    /** Third-party logins offered on the login page: bit 1 QQ, bit 2 WeChat. */
    public static int thirdLoginType;
    public static InitDao.AgreementConfig agreementConfig;

    /**
     * Keeps the init answer for the rest of the session; the app version comes from the package
     * that InitManager read before the request.
     */
    public static void cachingInitData(Context context, InitDao init) {
        // Set without any check: reaching this method means an init answer arrived.
        initSuccess = true;
        // Both take the package's versionName; the init answer is not read for either.
        appVersion = versionName;
        version = versionName;
        // Values are copied as they come, so a field missing from the answer leaves null, 0 or
        // false here.
        sessionToken = init.sessionToken;
        loginApi = init.loginApi;
        loginSource = init.loginSource;
        apiPath = init.apiPath;
        apiUrl = init.apiUrl;
        payRecordPath = init.payRecordPath;
        shanyanKey = init.shanyanKey;
        oneKeyLogin = init.oneKeyLogin;
        // shanyanKey is assigned just above, so ShanyanManager receives the new key and is set up
        // only when one-key login is on.
        if (oneKeyLogin) {
            ShanyanManager.getInstance().init(context, shanyanKey, null);
        }
        gameChannel = init.gameChannel;
        guestDelaySeconds = init.guestDelaySeconds;
        ttActivateLevel = init.ttActivateLevel;
        ttRegLevel = init.ttRegLevel;
        bindMobileType = init.bindMobileType;
        mixPayMode = init.mixPayMode;
        analyticsMode = init.analyticsMode;
        couponEnabled = init.couponEnabled;
        privacyUrl = init.privacyUrl;
        agreementUrl = init.agreementUrl;
        walletUrl = init.walletUrl;
        gameOverUrl = init.gameOverUrl;
        redBagUrl = init.redBagUrl;
        redBagLogoUrl = init.redBagLogoUrl;
        extraInfo = init.extraInfo;
        customerServiceText = init.customerServiceText;
        regulationText = init.regulationText;
        serviceQq = init.serviceQq;
        servicePhone = init.servicePhone;
        serviceWechat = init.serviceWechat;
        serviceTime = init.serviceTime;
        serviceUrl = init.serviceUrl;
        // configMap and the objects below are shared with init, not copied.
        configMap = init.configMap;
        payTypeIcons = init.payTypeIcons;
        privacyItemsDao = init.privacyItemsDao;
        customerServiceConfig = init.customerServiceConfig;
        boxConfig = init.boxConfig;
        followConfig = init.followConfig;
        sdkConfig = init.sdkConfig;
        rejectConfig = init.rejectConfig;
        heziInfo = init.heziInfo;
        floatConfig = init.floatConfig;
        payNotice = init.payNotice;
        verifyConfig = init.verifyConfig;
        validatorConfig = init.validatorConfig;
        thirdLoginType = init.thirdLoginType;
        agreementConfig = init.agreementConfig;
    }
}
