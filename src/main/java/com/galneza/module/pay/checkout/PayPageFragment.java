package com.galneza.module.pay.checkout;

import android.os.Bundle;

import com.galneza.common.PaymentInfo;
import com.galneza.remote.bean.PayConfig;

/**
 * Web pay page of one pay type chosen on PayFragment: the server gives the pay address of a new
 * order for that type, which is shown as in WebPayFragment.
 */
public class PayPageFragment extends WebPayFragment {
    PayConfig payConfig;

    /**
     * Both fields are set only here; getTitle and onActivityCreated read payConfig with no null
     * check.
     */
    public static PayPageFragment newInstance(PayConfig payConfig, PaymentInfo paymentInfo) {
        PayPageFragment fragment = new PayPageFragment();
        fragment.payConfig = payConfig;
        fragment.paymentInfo = paymentInfo;
        return fragment;
    }

    @Override
    public String getTitle() {
        return payConfig.getName();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each call asks the server for a new order, so this runs once per activity creation.
        presenter.loadPayPage(payConfig, paymentInfo);
    }
}
