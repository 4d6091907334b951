package com.galneza.module.pay.view;

/**
 * Presenter of the coupon list screen (CouponListView); nothing implements it yet.
 */
public interface CouponPresenter {
}
