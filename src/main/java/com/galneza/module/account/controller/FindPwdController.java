package com.galneza.module.account.controller;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.galneza.config.AppConfig;
import com.galneza.module.account.presenter.FindPwdView;
import com.galneza.module.account.presenter.RecoveryPresenter;
import com.galneza.remote.RemoteService;
import com.galneza.remote.params.ParamsBuilder;
import com.galneza.remote.subscriber.BaseSubscriber;
import com.galneza.remote.subscriber.response.ApiResponse;
import com.galneza.utils.Logger;
import com.galneza.utils.crypto.AESCrypt;

import java.util.HashMap;
import java.util.List;

import rx.Subscription;

/**
 * RecoveryPresenter of the find-password page: sends the requests and hands each answer to the
 * view. New passwords are sent AES-encrypted with the user name as key, as LoginController sends
 * them at login.
 */
public class FindPwdController implements RecoveryPresenter {
    final FindPwdView view;
    /**
     * At most one request at a time: each call cancels the previous one before storing the new
     * subscription.
     */
    private Subscription subscription;

    public FindPwdController(FindPwdView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void sendCode(Activity activity, String userName, String phone) {
        HashMap params = ParamsBuilder.phoneCodeParams(activity, AppConfig.appId, null, phone);
        // Cancelling before sending keeps a late answer to an older request from reaching the
        // view.
        cancel();
        subscription = RemoteService.getInstance().requestPhoneCode(AppConfig.appId + "", AppConfig.appKey, params)
                .subscribe(new ViewSubscriber<String>() {
                    @Override
                    public void onNext(ApiResponse<String> response) {
                        if (response.isSuccess()) {
                            view.onCodeSent(response.getMessage());
                        } else {
                            view.showMessage(response.getMessage());
                        }
                    }
                });
    }

    @Override
    public void submitWithToken(Activity activity, String userName, String phone, String code, String password) {
        // The user name is the AES key; login encrypts the same way, so the reset password then
        // works at login.
        HashMap params = ParamsBuilder.buildPhoneResetParams(activity, AppConfig.appId, userName, phone, code,
                AESCrypt.encryptPassword(password, userName));
        cancel();
        subscription = RemoteService.getInstance().resetByPhone(AppConfig.appId + "", AppConfig.appKey, params)
                .subscribe(new ResetSubscriber());
    }

    @Override
    public void submitWithKey(Activity activity, String userName, String question, String answer, String password) {
        HashMap params = ParamsBuilder.buildQuestionResetParams(activity, AppConfig.appId, userName, question, answer,
                AESCrypt.encryptPassword(password, userName));
        cancel();
        subscription = RemoteService.getInstance().resetByQuestion(AppConfig.appId + "", AppConfig.appKey, params)
                .subscribe(new ResetSubscriber());
    }

    @Override
    public void loadQuestions(Activity activity, final String userName) {
        HashMap params = ParamsBuilder.buildQuestionParams(activity, AppConfig.appId, userName);
        cancel();
        subscription = RemoteService.getInstance().getQuestions(AppConfig.appId + "", AppConfig.appKey, params)
                .subscribe(new ViewSubscriber<List<String>>() {
                    @Override
                    public void onNext(ApiResponse<List<String>> response) {
                        // A success without data goes down the error path with the server's
                        // message.
                        if (response.isSuccess() && response.getData() != null) {
                            view.showOptions(userName, response.getData());
                        } else {
                            view.showMessage(response.getMessage());
                        }
                    }
                });
    }

    @Override
    public void openBrowser(Activity activity, String url) {
        try {
            // startActivity throws when no app can handle the URL, and the user is then asked to
            // check for a browser.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            Logger.error(e);
            view.showMessage("请检查手机是否安装浏览器");
        }
    }

    @Override
    public void cancel() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // Nulled even when already finished, so cancel can be called any number of times.
        subscription = null;
    }

    /** A failed request closes the loading dialog with a message. */
    abstract class ViewSubscriber<T> extends BaseSubscriber<T> {
        /**
         * Every request of this page uses appKey and EncryptToken.
         */
        ViewSubscriber() {
            super(AppConfig.appKey, AppConfig.EncryptToken);
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            // A failure with no server answer shows a generic "try again later" message.
            Logger.error(e);
            view.showMessage("网络异常，请稍后再试");
        }
    }

    /** A reset password ends the page; AccountLoginFragment then logs in with it. */
    class ResetSubscriber extends ViewSubscriber<String> {
        @Override
        public void onNext(ApiResponse<String> response) {
            if (response.isSuccess()) {
                // On success the server's message is shown as the page closes.
                view.onFinishWithMessage(response.getMessage());
            } else {
                view.showMessage(response.getMessage());
            }
        }
    }
}
