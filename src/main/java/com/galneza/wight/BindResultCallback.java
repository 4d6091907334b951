package com.galneza.wight;

import android.text.TextUtils;

import com.galneza.remote.subscriber.BaseSubscriber;
import com.galneza.remote.subscriber.response.ApiResponse;
import com.galneza.utils.Logger;

/**
 * Answer to the identity binding sent with the owner's request params. Success goes to the
 * owner's onConfirm (or closes the dialog); a refusal is written in the dialog's message line.
 * The dialog's other submissions answer the same way with their own texts.
 */
class BindResultCallback extends BaseSubscriber<String> {

    final IdentifyDialog owner;
    private final String successText;
    private final String failText;

    /**
     * Default texts used when the server sends no message of its own.
     */
    BindResultCallback(IdentifyDialog owner, String appKey, String token) {
        this(owner, appKey, token, "实名信息绑定成功", "实名信息绑定失败");
    }

    BindResultCallback(IdentifyDialog owner, String appKey, String token, String successText, String failText) {
        super(appKey, token);
        this.owner = owner;
        this.successText = successText;
        this.failText = failText;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(e);
        // A network error is shown in the message line and the dialog stays open.
        owner.toastView.setText("网络异常，请稍后再试");
    }

    @Override
    public void onNext(ApiResponse<String> response) {
        String message = response.getMessage();
        if (response.isSuccess()) {
            // A non-empty server message wins over the default text.
            owner.showToast(TextUtils.isEmpty(message) ? successText : message);
            // When a callback is set, the owner closes the dialog in onConfirm; otherwise it
            // closes here.
            if (owner.callback != null) {
                owner.callback.onConfirm(owner);
            } else {
                owner.dismiss();
            }
        } else {
            onRefused(TextUtils.isEmpty(message) ? failText : message);
        }
    }

    /**
     * Package-private and not final, so a subclass in this package can handle a refusal
     * differently.
     */
    void onRefused(String message) {
        owner.toastView.setText(message);
    }
}
