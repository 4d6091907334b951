package com.galneza.remote.bean;

/**
 * Where the web pay page of an order is.
 */
public class PayInfoBean {

    String channelId;
    /**
     * No default is set, so this is null when the answer leaves it out.
     */
    String payUrl;

    public String getChannelId() {
        return channelId;
    }

    public String getPayUrl() {
        return payUrl;
    }
}
