package com.galneza.module.pay.view;

import android.app.Activity;

import com.galneza.module.BaseView;

/**
 * A page that shows a pay address, or hands it to the app that handles it.
 */
public interface PayWebView extends BaseView<WebPayPresenter> {
    void onPayError(String message);

    void loadPayUrl(String channelId, String payUrl);

    /**
     * The presenter uses it to store the pending order.
     */
    Activity getActivity();
}
