/*
 * Receives the result of a login request. A successful response stores the username with the
 * password and uid from the response data, and every response, successful or not, is passed to
 * SjyxSDK.send. Completion hides the dialog and finishes the login screen. An error hides the
 * dialog and shows a short failure toast, but the screen stays open.
 */
package com.galneza.component;

import android.widget.Toast;

import com.galneza.controller.SjyxSDK;
import com.galneza.remote.bean.LoginResult;
import com.galneza.remote.subscriber.BaseSubscriber;
import com.galneza.remote.subscriber.response.ApiResponse;
import com.galneza.user.UserManager;
import com.galneza.utils.Logger;

class LoginSubscriber extends BaseSubscriber<LoginResult> {
    final LoginAcivity loginActivity;
    final String username;

    LoginSubscriber(LoginAcivity loginActivity, String uri, String token, String username) {
        super(uri, token);
        this.loginActivity = loginActivity;
        this.username = username;
    }


    @Override
    public void onCompleted() {
        Logger.verbose("onCompleted");
        loginActivity.hideDialog();
        loginActivity.finish();
    }

    @Override
    public void onError(Throwable e) {
        Logger.warn(e);
        loginActivity.hideDialog();
        Toast.makeText(loginActivity, "登录失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNext(ApiResponse<LoginResult> loginResultApiResponse) {
        Logger.verbose(loginResultApiResponse);
        // getData() is read only after isSuccess(), so a failed response never overwrites the
        // saved user.
        if (loginResultApiResponse.isSuccess()) {
            UserManager.getInstance().saveUser(username, loginResultApiResponse.getData().getPassword(), loginResultApiResponse.getData().getUid());
        }
        SjyxSDK.getInstance().send(SjyxSDK.LOGIN_FAIL_WHAT, loginResultApiResponse);
    }
}
