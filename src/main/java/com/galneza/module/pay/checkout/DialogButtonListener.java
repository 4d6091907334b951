/*
 * Handles the buttons of the confirm dialog shown after a payment attempt. Confirm dismisses the
 * dialog and finishes the hosting activity through closePage; cancel only dismisses it.
 */
package com.galneza.module.pay.checkout;

import com.galneza.wight.PayConfirmDialog;
import com.galneza.wight.PayConfirmListener;

class DialogButtonListener implements PayConfirmListener {
    final PayFragment fragment;

    DialogButtonListener(PayFragment mpayFragment) {
        fragment = mpayFragment;
    }

    @Override
    public void onConfirm(PayConfirmDialog dialog) {
        dialog.dismiss();
        fragment.closePage();
    }

    @Override
    public void onCancel(PayConfirmDialog dialog) {
        dialog.dismiss();
    }
}
