package com.galneza.user;

/**
 * An account that has logged in on this device. UserManager keeps a list of these; DbHelper fills
 * uid, userName, password, createTime and hadPay from its user table.
 */
public class UserInfo {

    /**
     * Gson writes every field, password included, into the list UserManager saves.
     */
    public String uid;
    public String userName;
    public String password;
    /** When the account was first recorded on this device (DbHelper). */
    public long createTime;
    /**
     * Only DbHelper fills this; saveUser passes name, uid and password alone.
     */
    public int hadPay;
    /** True for the account signed in now: the one UserManager.getCurrentUser() returns. */
    public boolean loggedIn;
    /** Set for an account registered on this device. */
    public boolean registered;
    /** Set for the device-bound (guest) account. */
    public boolean deviceLogin;
    public String encryptedToken;
    public String key;

    public String getUid() {
        return uid;
    }

    public String getAccount() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }

    public void setDeviceLogin(boolean deviceLogin) {
        this.deviceLogin = deviceLogin;
    }
}
