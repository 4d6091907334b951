package com.galneza.module.pay.checkout;

import android.view.View;

import com.galneza.wight.NoticeDialog;
import com.galneza.wight.NoticeListener;

/**
 * Closes the coupon explanation; the coupon dialog stays open.
 */
class DetailDialogListener implements NoticeListener {
    final CouponDialog dialog;

    DetailDialogListener(CouponDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(NoticeDialog detailDialog, View view) {
        // Only the explanation is dismissed; the coupon dialog under it is left open.
        detailDialog.dismiss();
    }
}
