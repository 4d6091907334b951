package com.galneza.module.account.presenter;

import com.galneza.module.BaseView;

import java.util.List;

/**
 * The find-password page as its presenter sees it.
 */
public interface FindPwdView extends BaseView<RecoveryPresenter> {

    void onResultCode(int code);

    /**
     * Shown for failures, with the server's text or a network message.
     */
    void showMessage(String message);

    /**
     * The password was reset: shows the message and leaves the page.
     */
    void onFinishWithMessage(String message);

    void onStateChanged(String errCode, int code, String account, String message);

    /**
     * The security questions of the account.
     */
    void showOptions(String userName, List<String> questions);

    /**
     * The code was sent: shows the message and starts the code countdown.
     */
    void onCodeSent(String message);

    void openBrowser(String url);
}
