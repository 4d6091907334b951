package com.galneza.module.pay.view;

import com.galneza.common.PaymentInfo;
import com.galneza.remote.bean.PayConfig;

/**
 * Requests of the web pay pages; the answers go back through PayWebView.
 */
public interface WebPayPresenter {

    /**
     * Loads the pay address of an existing order (paymentInfo's bill number).
     */
    void loadPayData(PaymentInfo paymentInfo);

    /**
     * Loads the pay address of a new order paid with the given pay type.
     */
    void loadPayPage(PayConfig payConfig, PaymentInfo paymentInfo);
}
