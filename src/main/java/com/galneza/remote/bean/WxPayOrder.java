package com.galneza.remote.bean;

/**
 * A WeChat payment order: the fields of the WeChat pay request, or the app to install for it.
 */
public class WxPayOrder {

    public String appId;
    public String partnerId;
    public String prepayId;
    /**
     * The only public request field without a getter, so read it directly.
     */
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
    String packageName;
    String downloadUrl;

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    /**
     * Reads the field timeStamp. The casing of the field and the getter differs.
     */
    public String getTimestamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
