package com.galneza.wight;

import android.text.TextUtils;

import com.galneza.remote.subscriber.BaseSubscriber;
import com.galneza.remote.subscriber.response.ApiResponse;
import com.galneza.utils.Logger;

/**
 * Answer to the identity binding sent with the owner's request params. Success goes to the
 * owner's onConfirm (or closes the dialog); a refusal is written in the dialog's message line.
 */
class BindResultCallback extends BaseSubscriber<String> {

    final IdentifyDialog thiz;

    BindResultCallback(IdentifyDialog owner, String appKey, String token) {
        super(appKey, token);
        thiz = owner;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(e);
        thiz.toastView.setText("网络异常，请稍后再试");
    }

    @Override
    public void onNext(ApiResponse<String> response) {
        String message = response.getMessage();
        if (response.isSuccess()) {
            thiz.showToast(TextUtils.isEmpty(message) ? "实名信息绑定成功" : message);
            if (thiz.callback != null) {
                thiz.callback.onConfirm(thiz);
            } else {
                thiz.dismiss();
            }
        } else {
            thiz.toastView.setText(TextUtils.isEmpty(message) ? "实名信息绑定失败" : message);
        }
    }
}
