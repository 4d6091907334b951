package com.galneza.wight;

/**
 * Answer to the real-name submission. Success goes to the owner's onConfirm (or closes the
 * dialog); a refusal opens the failure prompt, which offers to edit the form again.
 */
class SubmitRealNameCallback extends BindResultCallback {

    SubmitRealNameCallback(IdentifyDialog owner, String appKey, String token) {
        super(owner, appKey, token, "实名认证成功", "姓名与证件号码不匹配");
    }

    @Override
    void onRefused(String message) {
        thiz.showFailDialog(message);
    }
}
