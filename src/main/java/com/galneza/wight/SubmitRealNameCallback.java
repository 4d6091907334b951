package com.galneza.wight;

import com.galneza.controller.SjyxSDK;
import com.galneza.remote.subscriber.response.ApiResponse;

/**
 * Answer to the real-name submission. Success goes to the owner's onConfirm (or closes the
 * dialog) and to the game's real-name listener (SjyxSDK.idenitfy); a refusal opens the failure
 * prompt, which offers to edit the form again.
 */
class SubmitRealNameCallback extends BindResultCallback {

    SubmitRealNameCallback(IdentifyDialog owner, String appKey, String token) {
        super(owner, appKey, token, "实名认证成功", "姓名与证件号码不匹配");
    }

    @Override
    public void onNext(ApiResponse<String> response) {
        // The base handling runs first. Only on success is the server's message then sent to the
        // SDK as GUEST_TIMEOUT_WHAT.
        super.onNext(response);
        if (response.isSuccess()) {
            SjyxSDK.getInstance().send(SjyxSDK.GUEST_TIMEOUT_WHAT, response.getMessage());
        }
    }

    @Override
    void onRefused(String message) {
        // Unlike the other bind answers, a refusal here opens the failure prompt instead of using
        // the message line.
        owner.showFailDialog(message);
    }
}
