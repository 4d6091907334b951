/*
 * View contract for a PayPresenter. It receives errors, notices, hints and empty tips as text, the
 * pay types with a default, a balance result, a coupon list with its order id, a coupon with its
 * detail, and a limit mode.
 */
package com.galneza.module.pay.view;

import android.app.Activity;

import com.galneza.module.BaseView;
import com.galneza.remote.bean.Coupon;
import com.galneza.remote.bean.WxPayOrder;
import com.galneza.remote.bean.CouponList;
import com.galneza.remote.bean.PayConfig;
import com.galneza.remote.bean.BalanceBean;

import java.util.List;

public interface CouponPayView extends BaseView<PayPresenter> {
    void showError(String msg);
    void showPayTypes(String defaultPayType, List<PayConfig> payConfigs);

    void showNotice(String msg);

    void showPayResult(BalanceBean payResultBean);

    void showChannel(CouponList payChannel, String orderId);

    void showEmptyTips(String msg);
    void showHint(String hint);

    void showCoupon(Coupon coupon);
    void showCouponDetail(WxPayOrder couponDetailBean);
    void showLimitTips(int limitMode);

    Activity getActivity();
}
