/*
 * Receives the coupon picked in CouponDialog, applies it to PayFragment's amounts and payment
 * info, then closes the dialog.
 */
package com.galneza.module.pay.checkout;

import com.galneza.remote.bean.Coupon;

class CouponSelectListener implements CouponCallback {
    final PayFragment fragment;

    CouponSelectListener(PayFragment paymentFragment) {
        fragment = paymentFragment;
    }

    @Override
    public void onCouponResult(CouponDialog couponDialog, Coupon coupon) {
        // applyCoupon also accepts null, which clears the discount.
        fragment.applyCoupon(coupon);
        couponDialog.dismiss();
    }
}
