package com.galneza.remote.bean;

/**
 * One way to pay offered by the backend.
 */
public class PayConfig {

    /**
     * All fields are text, filled from the answer by their names. There are no setters, so
     * renaming a field loses its value.
     */
    String name;
    String payName;
    String payType;
    String payWay;
    String subType;
    String wxAppId;
    String originalId;
    String nData;

    public String getName() {
        return name;
    }

    public String getPayName() {
        return payName;
    }

    public String getPayType() {
        return payType;
    }

    public String getPayWay() {
        return payWay;
    }

    public String getSubType() {
        return subType;
    }

    /** App id of the WeChat mini program that takes the payment. */
    public String getWxAppId() {
        return wxAppId;
    }

    public String getOriginalId() {
        return originalId;
    }

    public String getNData() {
        return nData;
    }
}
