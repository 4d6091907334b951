/*
 * Sends the set-password request's outcome back to its SetPasswordDialog. Each response goes to
 * onSetPasswordResult, together with the user and password captured at submit time. An error is
 * logged and shown as a generic toast. The url and token key are passed unchanged to
 * BaseSubscriber.
 */
package com.galneza.wight;

import com.galneza.remote.subscriber.BaseSubscriber;
import com.galneza.remote.subscriber.response.ApiResponse;
import com.galneza.user.UserInfo;
import com.galneza.utils.Logger;

class SetPasswordSubscriber extends BaseSubscriber<String> {

    final SetPasswordDialog owner;
    final UserInfo user;
    final String password;

    SetPasswordSubscriber(SetPasswordDialog owner, String url, String tokenKey, UserInfo user, String password) {
        super(url, tokenKey);
        this.owner = owner;
        this.user = user;
        this.password = password;
    }

    @Override
    public void onCompleted() {
        Logger.info("onCompleted");
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(e);
        this.owner.showToast("服务出现问题，稍后再试");
    }

    @Override
    public void onNext(ApiResponse<String> result) {
        this.owner.onSetPasswordResult(this.user, this.password, result);
    }

}
