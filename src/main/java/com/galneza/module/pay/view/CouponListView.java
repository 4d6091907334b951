/*
 * View contract driven by a CouponPresenter, which uses it to show messages, a coupon count, an
 * order and pay info.
 */
package com.galneza.module.pay.view;

import android.app.Activity;

import com.galneza.module.BaseView;
import com.galneza.remote.bean.OrderBean;
import com.galneza.remote.bean.PayInfoBean;

public interface CouponListView extends BaseView<CouponPresenter> {
    Activity getActivity();

    void showMessage(String delayText);

    void showCouponCount(int count);

    void showOrder(OrderBean orderBean);

    void showPayInfo(PayInfoBean payInfoBean);
}
