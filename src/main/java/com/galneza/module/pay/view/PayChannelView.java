/*
 * View contract for a PayTypePresenter. It receives errors, notices, the pay types with a default,
 * a coupon list with its order id, and an order's status code.
 */
package com.galneza.module.pay.view;

import com.galneza.module.BaseView;
import com.galneza.remote.bean.CouponList;
import com.galneza.remote.bean.PayConfig;

import java.util.List;

public interface PayChannelView extends BaseView<PayTypePresenter> {
    void showError(String msg);

    void showPayTypes(String defaultPayType, List<PayConfig> payConfigs);

    void showNotice(String msg);

    void showPayChannel(CouponList payChannel, String orderId);

    void showPayStatus(String orderId, int status);
}
