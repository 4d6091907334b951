package com.galneza.wight;

/**
 * Answer to the phone binding. Success goes to the owner's onConfirm (or closes the dialog); a
 * refusal is written in the dialog's message line so the user can correct the code.
 */
class PhoneSubmitCallback extends BindResultCallback {

    PhoneSubmitCallback(IdentifyDialog owner, String appKey, String token) {
        // Only these success and failure texts differ from the base answer handling.
        super(owner, appKey, token, "手机绑定成功", "手机绑定失败");
    }
}
