package com.galneza.remote.bean;

/**
 * The login answer: the account, its tokens and real-name state, and what to show after login.
 */
public class LoginResult {

    public int age;
    /** Largest single payment allowed; below 0 means no limit, 0 means no payment at all. */
    public double payLimit;
    public boolean showCountDown;
    public boolean showPrivacy;
    public boolean passwordSafe;
    public LoginConfig loginConfig;
    public PopupTime popupTime;

    /**
     * uid and userId are separate keys of the answer. Nothing here fills one from the other.
     */
    String uid;
    String userId;
    String userName;
    String account;
    String password;
    String plainPassword;
    /**
     * token, encryptToken and accessToken are three separate values of the answer. None is derived
     * from another here.
     */
    String token;
    String encryptToken;
    String accessToken;
    String sign;
    String timestamp;
    int userType;
    String bindPhone;
    String idCard;
    String realName;
    int idCardState;
    boolean needIdentify;
    String switchTips;
    /**
     * This account's floating ball config. It is a different type from InitDao.floatConfig, which
     * is a FloatPosition.
     */
    FloatConfig floatConfig;
    Notice notice;

    public String getUid() {
        return uid;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public String getPlainPassword() {
        return plainPassword;
    }

    /**
     * The only setter of the class, so plainPassword is the one field the app can fill after the
     * answer is parsed.
     */
    public void setPlainPassword(String plainPassword) {
        this.plainPassword = plainPassword;
    }

    public String getToken() {
        return token;
    }

    public String getEncryptToken() {
        return encryptToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    /** 1 for a guest account. */
    public int getUserType() {
        return userType;
    }

    public String getBindPhone() {
        return bindPhone;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getRealName() {
        return realName;
    }

    public int getIdCardState() {
        return idCardState;
    }

    public boolean needIdentify() {
        return needIdentify;
    }

    public String getSwitchTips() {
        return switchTips;
    }

    public FloatConfig getFloatConfig() {
        return floatConfig;
    }

    public Notice getNotice() {
        return notice;
    }

    public static class LoginConfig {
        public String limitNotice;
        public String limitTips;
        public Identify identify;
    }

    public static class Identify {
        public boolean enabled;
        public boolean guestLimit;
    }

    /** How many times a day the prompts to bind a phone and to give an ID card may show. */
    public static class PopupTime {
        public int mobile;
        public int idCard;
    }
}
