/*
 * Declares the callbacks an account-binding screen receives: a readiness check, messages, a
 * username and password pair, and the bind login result. It is typed to BindManager through
 * BaseView.
 */
package com.galneza.module.account.presenter;

import com.galneza.module.BaseView;
import com.galneza.remote.bean.LoginResult;
import com.galneza.remote.subscriber.response.ApiResponse;

/**
 *  绑定相关
 */

public interface BindPresenter extends BaseView<BindManager> {

    boolean isReady();

    void showMessage(String message );


    void showPair(String username, String pwd);

    void onBindResult(ApiResponse<LoginResult> loginBean);

}
