package com.galneza.module.account.presenter;

import android.app.Activity;

/**
 * Requests of the register page; the answers go back through RegisterView.
 */
public interface RegisterPresenter {

    /**
     * Sends a registration code to the phone number.
     */
    void sendCode(Activity activity, String phone);

    /**
     * Registers the phone number as the account, with the code it received.
     */
    void registerByPhone(Activity activity, String phone, String code, String password);

    /**
     * Registers an account name; no phone code is involved.
     */
    void registerByAccount(Activity activity, String userName, String password);

    /**
     * Lets requests be sent again after unsubscribe.
     */
    void subscribe();

    /**
     * Drops the pending requests; no answer reaches the view afterwards.
     */
    void unsubscribe();
}
