package com.galneza.module.pay.view;

import android.app.Activity;

import com.galneza.common.PaymentInfo;
import com.galneza.remote.bean.PayConfig;

/**
 * Requests of the native pay page; the answers go back through CouponPayView.
 */
public interface PayPresenter {

    /**
     * Loads the pay types offered for this payment.
     */
    void loadPayConfig(Activity activity, String type, String channelId, PaymentInfo paymentInfo);

    /**
     * Creates the order for the chosen pay type (WeChat SDK ways).
     */
    void requestPay(PayConfig payConfig, PaymentInfo paymentInfo);

    /**
     * Loads the user's platform-coin balance.
     */
    void loadBalance(PaymentInfo paymentInfo, String type);

    /**
     * Loads the user's coupons and picks the best one that applies.
     */
    void loadCoupons(Activity activity, PaymentInfo paymentInfo);

    /**
     * Pays an order that the coupon covers in full.
     */
    void payWithVoucher(PaymentInfo paymentInfo);

    /**
     * Drops the pending requests; no answer reaches the view afterwards.
     */
    void detach();
}
