package com.galneza.module.pay.view;

import android.app.Activity;

import com.galneza.module.BaseView;
import com.galneza.remote.bean.Coupon;
import com.galneza.remote.bean.CouponDetailBean;
import com.galneza.remote.bean.PayChannel;
import com.galneza.remote.bean.PayConfig;
import com.galneza.remote.bean.PayResultBean;

import java.util.List;

/**
 * View contract for paying with a coupon: pay types, channel, result, coupon details and totals.
 */
public interface CouponPayView extends BaseView<PayPresenter> {
    void showError(String msg);
    void showPayTypes(String defaultPayType, List<PayConfig> payConfigs);

    void showNotice(String msg);

    void showPayResult(PayResultBean payResultBean);

    void showChannel(PayChannel payChannel, String orderId);

    void showEmptyTips(String msg);
    void showHint(String hint);

    void showCoupon(Coupon coupon);
    void showCouponDetail(CouponDetailBean couponDetailBean);
    void showLimitTips(int limitMode);

    Activity getActivity();
}
