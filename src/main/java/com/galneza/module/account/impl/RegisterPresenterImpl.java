package com.galneza.module.account.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.galneza.config.AppConfig;
import com.galneza.module.account.presenter.RegisterView;
import com.galneza.module.account.presenter.RegisterPresenter;
import com.galneza.remote.RemoteService;
import com.galneza.remote.params.ParamsBuilder;
import com.galneza.remote.subscriber.BaseSubscriber;
import com.galneza.remote.subscriber.response.ApiResponse;
import com.galneza.utils.DeviceUtils;
import com.galneza.utils.Logger;
import com.galneza.utils.crypto.AESCrypt;

import java.util.HashMap;

import rx.subscriptions.CompositeSubscription;

/**
 * RegisterPresenter of the register page: sends the requests and hands each answer to the view.
 * Passwords are sent AES-encrypted with the user name as key, as LoginController sends them at
 * login, so the new account can log in right away.
 */
public class RegisterPresenterImpl implements RegisterPresenter {
    final RegisterView view;
    /**
     * Unlike the other presenters, requests here run side by side, and unsubscribe drops them all.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public RegisterPresenterImpl(RegisterView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void sendCode(Activity activity, final String phone) {
        // A malformed number is rejected here and never reaches the server.
        if (!DeviceUtils.isPhoneNumber(phone)) {
            view.showMessage("手机号码格式错误");
            return;
        }
        HashMap params = ParamsBuilder.phoneCodeParams(activity, AppConfig.appId, null, phone);
        subscriptions.add(RemoteService.getInstance().requestPhoneCode(AppConfig.appId + "", AppConfig.appKey, params)
                .subscribe(new ViewSubscriber() {
                    @Override
                    public void onNext(ApiResponse<String> response) {
                        if (response.isSuccess()) {
                            view.onCodeSent(response.getMessage(), phone);
                        } else {
                            view.showMessage(response.getMessage());
                        }
                    }
                }));
    }

    /**
     * The phone number is the new account's name.
     */
    @Override
    public void registerByPhone(Activity activity, final String phone, String code, final String password) {
        // The phone number is both the account name and the AES key, matching the key login will
        // use.
        HashMap params = ParamsBuilder.buildRegisterParams(activity, AppConfig.appId, phone, AESCrypt.encryptPassword(password, phone), code);
        subscriptions.add(RemoteService.getInstance().registerByPhone(AppConfig.appId + "", AppConfig.appKey, params)
                .subscribe(new ViewSubscriber() {
                    @Override
                    public void onNext(ApiResponse<String> response) {
                        if (response.isSuccess()) {
                            // An empty server message is replaced with a fixed "registered" text.
                            view.onPhoneRegistered(TextUtils.isEmpty(response.getMessage()) ? "注册成功" : response.getMessage(), phone, password);
                        } else {
                            view.showMessage(response.getMessage());
                        }
                    }
                }));
    }

    @Override
    public void registerByAccount(Activity activity, final String userName, final String password) {
        HashMap params = ParamsBuilder.buildRegisterParams(activity, AppConfig.appId, userName, AESCrypt.encryptPassword(password, userName), null);
        subscriptions.add(RemoteService.getInstance().registerByAccount(AppConfig.appId + "", AppConfig.appKey, params)
                .subscribe(new ViewSubscriber() {
                    @Override
                    public void onNext(ApiResponse<String> response) {
                        if (response.isSuccess()) {
                            view.onAccountRegistered(userName, password);
                        } else {
                            view.showMessage(response.getMessage());
                        }
                    }
                }));
    }

    @Override
    public void subscribe() {
        // A CompositeSubscription cannot be reused after unsubscribe, because anything added later
        // is unsubscribed at once, so a new one is made.
        if (subscriptions.isUnsubscribed()) {
            subscriptions = new CompositeSubscription();
        }
    }

    @Override
    public void unsubscribe() {
        // After this, new requests are dropped until subscribe is called.
        subscriptions.unsubscribe();
    }

    /** A failed request shows its status code. */
    abstract class ViewSubscriber extends BaseSubscriber<String> {
        ViewSubscriber() {
            super(AppConfig.appKey, AppConfig.EncryptToken);
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            Logger.error(e);
            // -1 marks a failure with no server answer.
            view.showStatus(-1);
        }
    }
}
