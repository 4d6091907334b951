/*
 * Pays the order with a voucher from the button shown when the coupon covers the whole amount,
 * showing a loading dialog while the presenter handles it.
 */
package com.galneza.module.pay.checkout;

import android.view.View;

class VoucherPayClickListener implements View.OnClickListener {
    final PayFragment fragment;

    VoucherPayClickListener(PayFragment paymentFragment) {
        fragment = paymentFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showLoadingDialog("");
        fragment.payPresenter.payWithVoucher(fragment.paymentInfo);
    }
}
