package com.galneza.remote.bean;

/**
 * A saved login: the account, its password and its token.
 */
public class TokenBean {

    /**
     * Public fields with no accessors, read and written directly.
     */
    public String encryptToken;
    public String account;
    public String password;
}
