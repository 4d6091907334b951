package com.galneza.module.account.presenter;

import com.galneza.module.BaseView;
import com.galneza.remote.bean.LoginResult;
import com.galneza.remote.net.response.ApiResponse;

/**
 * 描述：找回密码相关
 */

public interface FindPwdPresenter extends BaseView<RecoveryManager> {

    void showErrorCode(int code);

    void onFindResult(ApiResponse<LoginResult> FindPwdBean);

    void showMessage(String message);
}
