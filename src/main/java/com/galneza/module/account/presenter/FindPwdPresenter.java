/*
 * Declares the callbacks a password-recovery screen receives: error codes, messages and the
 * recovery login result. It is typed to RecoveryPresenter through BaseView.
 */
package com.galneza.module.account.presenter;

import com.galneza.module.BaseView;
import com.galneza.remote.bean.LoginResult;
import com.galneza.remote.subscriber.response.ApiResponse;

/**
 * 描述：找回密码相关
 */

public interface FindPwdPresenter extends BaseView<RecoveryPresenter> {

    void showErrorCode(int code);

    void onFindResult(ApiResponse<LoginResult> FindPwdBean);

    void showMessage(String message);
}
