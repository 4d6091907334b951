package com.galneza.remote.bean;

/**
 * The account and customer service contacts handed to the user centre page as JSON.
 */
public class AccountDetailParams {

    /**
     * Each field name is the JSON key the user centre page reads, so renaming a field changes the
     * page's input.
     */
    public String appId;
    public String deviceId;
    public String uid;
    public String userName;
    public String serviceQq;
    public String servicePhone;
    public String serviceWechat;
    public String serviceTime;
    public String serviceUrl;
}
