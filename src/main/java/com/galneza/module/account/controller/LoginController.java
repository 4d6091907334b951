package com.galneza.module.account.controller;

import android.app.Activity;

import com.galneza.config.AppConfig;
import com.galneza.module.account.presenter.LoginPresenter;
import com.galneza.module.account.presenter.LoginView;
import com.galneza.remote.RemoteService;
import com.galneza.remote.bean.DeviceAccount;
import com.galneza.remote.bean.LoginResult;
import com.galneza.remote.bean.TokenBean;
import com.galneza.remote.params.ParamsBuilder;
import com.galneza.remote.subscriber.BaseSubscriber;
import com.galneza.remote.subscriber.response.ApiResponse;
import com.galneza.user.LoginInfo;
import com.galneza.utils.Logger;
import com.galneza.utils.crypto.AESCrypt;

import java.util.HashMap;

import rx.Subscription;

/**
 * LoginPresenter of the login screens: sends the requests and hands each answer to the view.
 */
public class LoginController implements LoginPresenter {
    final LoginView view;
    private Subscription subscription;

    public LoginController(LoginView view) {
        this.view = view;
        view.setPresenter(this);
    }

    /**
     * The password is sent AES-encrypted with the user name as key, as LoginAcivity does.
     */
    @Override
    public void login(Activity activity, LoginInfo loginInfo, String userName, String password, int timeout) {
        // The user name is the AES key, so register and reset must encrypt the same way or the
        // password will not match.
        HashMap params = ParamsBuilder.buildLoginParams(activity, AppConfig.appId, userName,
                AESCrypt.encryptPassword(password, userName), AppConfig.loginSource);
        // Drops any earlier request so that only the newest answer reaches the view.
        destroy();
        subscription = RemoteService.getInstance().accountLogin(AppConfig.appId + "", AppConfig.loginApi, params)
                .subscribe(new BaseSubscriber<LoginResult>(AppConfig.loginApi, null) {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error(e);
                        // -1 marks a failure with no server answer.
                        view.showErrorCode(-1);
                    }

                    @Override
                    public void onNext(ApiResponse<LoginResult> response) {
                        // A success without data is treated as a failure.
                        if (response.isSuccess() && response.getData() != null) {
                            view.onLoginResult(response);
                        } else {
                            view.showMessage(response.getMessage());
                        }
                    }
                });
    }

    @Override
    public void loginByCid(Activity activity, LoginInfo loginInfo, String cid, String cidToken) {
        HashMap params = ParamsBuilder.buildCidParams(activity, AppConfig.appId, cid, cidToken);
        destroy();
        subscription = RemoteService.getInstance().cidLogin(AppConfig.appId + "", AppConfig.appKey, params)
                .subscribe(new BaseSubscriber<TokenBean>(AppConfig.appKey, AppConfig.EncryptToken) {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error(e);
                        view.showErrorCode(-1);
                    }

                    @Override
                    public void onNext(ApiResponse<TokenBean> response) {
                        if (response.isSuccess() && response.getData() != null) {
                            view.onCidLoginResult(response);
                        } else {
                            // A rejected CID login goes to its own callback, not to showMessage.
                            view.onCidLoginFailed(response.getMessage());
                        }
                    }
                });
    }

    @Override
    public void startAuth(Activity activity) {
        HashMap params = ParamsBuilder.buildAuthParams(activity, AppConfig.appId, AppConfig.channelId);
        destroy();
        subscription = RemoteService.getInstance().deviceAuth(AppConfig.appId + "", AppConfig.appKey, params)
                .subscribe(new BaseSubscriber<DeviceAccount>(AppConfig.appKey, AppConfig.EncryptToken) {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error(e);
                        // A failure with no answer asks the view to retry rather than show an
                        // error.
                        view.onRetry();
                    }

                    @Override
                    public void onNext(ApiResponse<DeviceAccount> response) {
                        if (response.isSuccess()) {
                            // Data may be null here, unlike in login and CID login.
                            view.onAuthSuccess(response.getData());
                        } else {
                            view.showMessage(response.getMessage());
                        }
                    }
                });
    }

    @Override
    public void destroy() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // Nulled even when already finished, so destroy can be called any number of times.
        subscription = null;
    }
}
