package com.galneza.wight;

/**
 * Answer to the identity unbinding sent with the owner's request params. Success goes to the
 * owner's onConfirm (or closes the dialog); a refusal is written in the dialog's message line.
 */
class UnbindResultCallback extends BindResultCallback {

    UnbindResultCallback(IdentifyDialog owner, String appKey, String token) {
        // Only these success and failure texts differ from the base answer handling.
        super(owner, appKey, token, "实名信息解绑成功", "实名信息解绑失败");
    }
}
