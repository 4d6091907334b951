/*
 * Handles taps on the coupon row of PayFragment. When the coupon box is unchecked it shows a
 * waiting dialog and asks the presenter to load coupons; when it is checked it replays the cached
 * list and tips through showChannel.
 */
package com.galneza.module.pay.checkout;

import android.view.View;

class CouponClickListener implements View.OnClickListener {
    final PayFragment fragment;

    CouponClickListener(PayFragment paymentFragment) {
        fragment = paymentFragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.couponCheckBox.isChecked()) {
            fragment.showLoadingDialog("");
            fragment.waitDialog.setWaiting(true);
            fragment.payPresenter.loadCoupons(fragment.getActivity(), fragment.paymentInfo);
        } else {
            fragment.showChannel(fragment.couponData, fragment.couponTips);
        }
    }
}
