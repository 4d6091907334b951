package com.galneza.remote.bean;

import java.util.List;

/**
 * The vouchers the account can use for a payment.
 */
public class CouponList {

    /**
     * No default is set, so this is null when the answer has no coupons key.
     */
    List<Coupon> coupons;
    String tips;

    public List<Coupon> getCoupons() {
        return coupons;
    }

    public String getTips() {
        return tips;
    }
}
