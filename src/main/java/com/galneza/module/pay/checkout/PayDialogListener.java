/*
 * Receives identity dialog callbacks for PayFragment. Confirming dismisses the dialog and then
 * lets the payment continue through PayCallback.proceed. Closing only dismisses it, so the payment
 * does not continue.
 */
package com.galneza.module.pay.checkout;

import com.galneza.module.PayCallback;
import com.galneza.wight.DialogCallback;
import com.galneza.wight.IdentifyDialog;

// 处理实名对话框事件
class PayDialogListener implements DialogCallback {

    final PayFragment fragment;
    final PayCallback callback;

    PayDialogListener(PayFragment fragment, PayCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void onConfirm(IdentifyDialog dialog) {
        dialog.dismiss();
        callback.proceed();
    }

    @Override
    public void onSubmit(IdentifyDialog dialog, String name, String IdNumber) {

    }

    @Override
    public void onClose(IdentifyDialog dialog) {
        dialog.dismiss();
    }
}
