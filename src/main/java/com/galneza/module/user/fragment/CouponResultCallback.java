/*
 * Coupon dialog callback handed over by the two-argument showCoupon bridge method, the form that
 * also passes a button name; onCouponResult has an empty body and takes no action.
 */
package com.galneza.module.user.fragment;

import com.galneza.module.pay.checkout.CouponCallback;
import com.galneza.module.pay.checkout.CouponDialog;
import com.galneza.remote.bean.Coupon;

class CouponResultCallback implements CouponCallback {
    final SjJavaScriptInterface jsInterface;

    CouponResultCallback(SjJavaScriptInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public void onCouponResult(CouponDialog dialog, Coupon coupon) {
    }
}
