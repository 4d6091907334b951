package com.galneza.remote.bean;

/**
 * Account data handed to a web page as JSON. The web view page reads the short keys, the user
 * centre the long ones; gson leaves out the ones not set.
 */
public class AccountParams {

    /**
     * These public field names are the JSON keys the web view page reads. Renaming one changes the
     * key the page gets.
     */
    public String a;
    public String b;
    public String c;
    public String d;
    public String e;
    public String f;
    public String g;
    public String h;
    public String j;
    public String k;

    /**
     * The long keys, read by the user centre page.
     */
    public String platform;
    public String uid;
    public String sdkVersion;
    public String appId;
    public String channelId;
    public String token;
    public String appVersion;
    public String oaid;
}
