package com.galneza.remote.bean;

/**
 * An account handed over by an authorised device.
 */
public class DeviceAccount {

    String account;
    /**
     * This class has only getters, so only the answer fills these fields.
     */
    String password;

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }
}
