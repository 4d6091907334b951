package com.galneza.config;

/**
 * Build constants of this SDK's distribution channel.
 */
public class ChannelConfig {

    public static String channel = "sijiu";
}
