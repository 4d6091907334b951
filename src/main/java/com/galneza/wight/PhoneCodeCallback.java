package com.galneza.wight;

import android.text.TextUtils;

import com.galneza.remote.subscriber.BaseSubscriber;
import com.galneza.remote.subscriber.response.ApiResponse;
import com.galneza.utils.Logger;

/**
 * Answer to the SMS code request; the outcome is written in the dialog's message line.
 */
class PhoneCodeCallback extends BaseSubscriber<String> {

    final IdentifyDialog owner;

    PhoneCodeCallback(IdentifyDialog owner, String appKey, String token) {
        super(appKey, token);
        this.owner = owner;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(e);
        // A network failure writes a fixed retry text in the message line.
        owner.toastView.setText("网络异常，请稍后再试");
    }

    @Override
    public void onNext(ApiResponse<String> response) {
        String message = response.getMessage();
        // The server's own message takes priority. The fixed text is used only when the server
        // sends none, and it is picked by success.
        if (TextUtils.isEmpty(message)) {
            message = response.isSuccess() ? "验证码已发送" : "获取验证码失败";
        }
        owner.toastView.setText(message);
    }
}
