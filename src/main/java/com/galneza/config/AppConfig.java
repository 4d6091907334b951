package com.galneza.config;

/**
 * The SDK's shared state: set by the game's calls, the init answer and the login answer, read
 * everywhere.
 */
public class AppConfig {

    public static String oaId;
}
