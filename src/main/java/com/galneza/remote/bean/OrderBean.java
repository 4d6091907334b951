package com.galneza.remote.bean;

/**
 * An order as the coupon list screen shows it (CouponListView.showOrder).
 */
public class OrderBean {
}
