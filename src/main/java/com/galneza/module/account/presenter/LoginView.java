/*
 * Declares the callbacks a login screen receives: failure codes and messages, device-authorized
 * accounts, login and token-login results, and retry requests. LoginFragment implements it and
 * gets its LoginPresenter through setPresenter.
 */
package com.galneza.module.account.presenter;

import com.galneza.module.BaseView;
import com.galneza.remote.bean.DeviceAccount;
import com.galneza.remote.bean.LoginResult;
import com.galneza.remote.bean.TokenBean;
import com.galneza.remote.subscriber.response.ApiResponse;

public interface LoginView extends BaseView<LoginPresenter> {
    void showErrorCode(int code);

    void onAuthSuccess(DeviceAccount authDeviceBean);

    void onLoginResult(ApiResponse<LoginResult> loginResultApiResponse);

    void showMessage(String message);

    void onRetry();

    void onCidLoginResult(ApiResponse<TokenBean> autoLoginBean);

    void onCidLoginFailed(String message);
}
