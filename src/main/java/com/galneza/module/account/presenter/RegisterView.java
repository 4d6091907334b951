/*
 * Declares the callbacks for a registration screen: status codes and messages, account and phone
 * registration results, code-sent notices, parameter maps passed in both directions, and an
 * Android Context accessor.
 */
package com.galneza.module.account.presenter;

import android.content.Context;

import com.galneza.module.BaseView;

import java.util.HashMap;

public interface RegisterView extends BaseView<RegisterPresenter> {

    void showStatus(int status);

    void showMessage(String message);

    void onAccountRegistered(String userName, String password);

    void onPhoneRegistered(String message, String phone, String password);


    void showParams(HashMap<String,Object> params);

    void onCodeSent(String message, String phone);

    void onCallbackParams(HashMap<String,Object> result);

    Context getContext();

}
