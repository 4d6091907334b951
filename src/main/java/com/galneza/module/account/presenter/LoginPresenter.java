package com.galneza.module.account.presenter;

import android.app.Activity;

import com.galneza.user.LoginInfo;

/**
 * Login requests of the login screens; the answers go back through LoginView.
 */
public interface LoginPresenter {

    /**
     * Logs in with an account name and its plain password. timeout is the delay the caller
     * waited before asking.
     */
    void login(Activity activity, LoginInfo loginInfo, String userName, String password, int timeout);

    /**
     * Asks the server for the account behind a device-bound (CID) login.
     */
    void loginByCid(Activity activity, LoginInfo loginInfo, String cid, String cidToken);

    /**
     * Asks the server for the account bound to this device.
     */
    void startAuth(Activity activity);

    /**
     * Drops the pending request; no answer reaches the view afterwards.
     */
    void destroy();
}
