package com.galneza.module.pay.checkout;

import com.galneza.remote.bean.Coupon;

/**
 * Told which coupon was picked in a CouponDialog.
 */
public interface CouponCallback {
    /**
     * The dialog is passed so the receiver knows which dialog answered.
     */
    void onCouponResult(CouponDialog dialog, Coupon coupon);
}
