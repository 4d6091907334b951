package com.galneza.remote.bean;

import java.util.Map;

/**
 * The init answer: where the SDK's other calls go, the update offer, and the switches and texts
 * that AppConfig.cachingInitData keeps for the session.
 */
public class InitDao {

    String domain;
    Notice notice;

    // Update offer, copied into an UpdateApp by InitManager.
    String installApp;
    String upappdata;
    String appUrl;
    String apkVersion;
    /**
     * An int here, but ParamsBuilder.buildRecordParams takes the update id as text.
     */
    public int updateId;
    public String updateTitle;
    public String finishTip;
    public String packageSizeTip;
    public int autoUpdateStatus;
    public int showTipStatus;
    public int showTipOpportunity;
    public int silentTipsStatus;
    public String giftImg;

    // Paths of the later calls, relative to the backend base URL.
    public String loginApi;
    public String apiPath;
    public String apiUrl;
    public String payRecordPath;

    public String sessionToken;
    public String loginSource;
    public String shanyanKey;
    /**
     * A JSON boolean. The switches typed Status below hold text instead.
     */
    public boolean oneKeyLogin;
    public String gameChannel;
    public long guestDelaySeconds;
    public int ttActivateLevel;
    public int ttRegLevel;
    public int bindMobileType;
    public int mixPayMode;
    public int analyticsMode;
    public boolean couponEnabled;
    public String privacyUrl;
    public String agreementUrl;
    public String walletUrl;
    public String gameOverUrl;
    public String redBagUrl;
    public String redBagLogoUrl;
    public String extraInfo;
    public String customerServiceText;
    public String regulationText;
    public String serviceQq;
    public String servicePhone;
    public String serviceWechat;
    public String serviceTime;
    public String serviceUrl;
    public Map<String, String> configMap;
    public Map<String, String> payTypeIcons;
    /**
     * None of the object-typed fields has a default, so each is null when the answer leaves it
     * out. Check before reading a nested value such as verifyConfig.identifySwitch.enabled.
     */
    public Status privacyItemsDao;
    public Status customerServiceConfig;
    public BoxConfig boxConfig;
    public FollowConfig followConfig;
    public SdkConfig sdkConfig;
    public RejectConfig rejectConfig;
    public HeziInfo heziInfo;
    /**
     * This is a FloatPosition, not the FloatConfig bean. The field keeps the JSON key's name.
     */
    public FloatPosition floatConfig;
    public PayNotice payNotice;
    public VerifyConfig verifyConfig;
    public ValidatorConfig validatorConfig;
    public int thirdLoginType;
    public AgreementConfig agreementConfig;

    /** Base URL that behaviour reports go to. */
    public String getDomain() {
        return domain;
    }

    /** "0" no update, "1" an update is offered, "2" the update is forced. */
    public String getInstallApp() {
        return installApp;
    }

    /** What the update brings. */
    public String getUpappdata() {
        return upappdata;
    }

    /**
     * UpdateApp.setAppUrl puts this one address into both url and downloadUrl.
     */
    public String getAppUrl() {
        return appUrl;
    }

    public String getApkVersion() {
        return apkVersion;
    }

    public Notice getNotice() {
        return notice;
    }

    @Override
    public String toString() {
        // Prints only these five fields, so sessionToken, shanyanKey and the other keys never
        // appear through it.
        return "InitDao{domain=" + domain + ", installApp=" + installApp + ", appUrl=" + appUrl
                + ", apkVersion=" + apkVersion + ", loginApi=" + loginApi + "}";
    }

    /** A switch given as "1" (on) or another value. */
    public static class Status {
        /**
         * Text, so compare with "1".equals(status). A null status then counts as off.
         */
        public String status;
    }

    /**
     * enabled is a JSON boolean, unlike Status, which holds text.
     */
    public static class Switch {
        public boolean enabled;
    }

    /** The game box offer; minLevel is a number in text. */
    public static class BoxConfig {
        public boolean enabled;
        /**
         * Text here but a long in FollowConfig, so parse it before comparing it with a level.
         */
        public String minLevel;
        public String packageName;
    }

    public static class FollowConfig {
        public boolean enabled;
        public long minLevel;
    }

    public static class SdkConfig {
        public RealName realName;
    }

    public static class RealName {
        public boolean forced;
    }

    public static class RejectConfig {
        public String rejectFlag;
    }

    /** Where the game-box float sits, in percent of the screen. */
    public static class FloatPosition {
        /**
         * A percent of the screen. For example, 25 on a 1080-pixel-wide screen puts the left edge
         * at 270 pixels.
         */
        public float leftPercent;
        public float topPercent;
    }

    public static class HeziInfo {
        public String logoUrl;
        public int showDelaySeconds;
    }

    public static class PayNotice {
        public String title;
        public String content;
    }

    public static class VerifyConfig {
        public Switch identifySwitch;
        public Switch loginCheckSwitch;
    }

    public static class ValidatorConfig {
        public Switch primary;
        public Switch secondary;
    }

    /** enabled "1": registering needs the agreement box ticked. */
    public static class AgreementConfig {
        public String enabled;
    }
}
