package com.galneza.module.account.presenter;

import android.app.Activity;

/**
 * Requests of the find-password page; the answers go back through FindPwdView.
 */
public interface RecoveryPresenter {

    /**
     * Sends a code to the phone bound to the account.
     */
    void sendCode(Activity activity, String userName, String phone);

    /**
     * Sets a new password with the code sent to the account's phone.
     */
    void submitWithToken(Activity activity, String userName, String phone, String code, String password);

    /**
     * Sets a new password with the answer to the account's security question.
     */
    void submitWithKey(Activity activity, String userName, String question, String answer, String password);

    /**
     * Fetches the security questions of the account.
     */
    void loadQuestions(Activity activity, String userName);

    /**
     * Opens the URL in a browser; if no app can take it, the view gets a message.
     */
    void openBrowser(Activity activity, String url);

    /**
     * Drops the pending request; no answer reaches the view afterwards.
     */
    void cancel();
}
