package com.galneza.config;

/**
 * Build constants of this SDK's distribution channel.
 */
public class ChannelConfig {

    /**
     * Not final, so code can change these at run time; these are the starting values.
     */
    public static String channel = "sijiu";
    public static String channelId = "1";
    public static String platform = "android";
}
