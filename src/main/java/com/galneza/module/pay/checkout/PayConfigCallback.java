/*
 * Holds a chosen pay config until PayFragment.pay has finished its identity or login checks;
 * proceed then routes the config through handlePayConfig.
 */
package com.galneza.module.pay.checkout;

import com.galneza.module.PayCallback;
import com.galneza.remote.bean.PayConfig;

class PayConfigCallback implements PayCallback {

    final PayFragment fragment;
    final PayConfig config;

    PayConfigCallback(PayFragment paymentFragment, PayConfig payConfig) {
        fragment = paymentFragment;
        config = payConfig;
    }

    @Override
    public void proceed() {
        fragment.handlePayConfig(config);
    }
}
