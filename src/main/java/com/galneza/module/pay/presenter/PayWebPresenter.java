package com.galneza.module.pay.presenter;

import com.galneza.common.PaymentInfo;
import com.galneza.config.AppConfig;
import com.galneza.module.pay.view.WebPayPresenter;
import com.galneza.module.pay.view.PayWebView;
import com.galneza.remote.RemoteService;
import com.galneza.remote.bean.PayConfig;
import com.galneza.remote.bean.PayInfoBean;
import com.galneza.remote.params.ParamsBuilder;
import com.galneza.remote.subscriber.BaseSubscriber;
import com.galneza.remote.subscriber.response.ApiResponse;
import com.galneza.utils.DbHelper;
import com.galneza.utils.Logger;

import java.util.HashMap;

/**
 * WebPayPresenter of the web pay pages: asks the server for the pay address and its channel.
 */
public class PayWebPresenter implements WebPayPresenter {
    final PayWebView view;

    public PayWebPresenter(PayWebView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void loadPayData(PaymentInfo paymentInfo) {
        // Only the order fields are sent, with no payType or payWay.
        requestPayUrl(PayPresenterImpl.orderParams(paymentInfo));
    }

    @Override
    public void loadPayPage(PayConfig payConfig, PaymentInfo paymentInfo) {
        HashMap<String, String> params = PayPresenterImpl.orderParams(paymentInfo);
        params.put("payType", payConfig.getPayType());
        params.put("payWay", payConfig.getPayWay());
        requestPayUrl(params);
    }

    /**
     * params is final because onNext reads billno and amount from it to store the order.
     */
    private void requestPayUrl(final HashMap<String, String> params) {
        // Uses appId and appKey, not the payAppId and payAppKey of PayPresenterImpl.
        RemoteService.getInstance().getPayUrl(AppConfig.appId + "", AppConfig.appKey, ParamsBuilder.signed(AppConfig.appKey, params))
                .subscribe(new BaseSubscriber<PayInfoBean>(AppConfig.appKey, AppConfig.EncryptToken) {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error(e);
                        view.onPayError("加载数据失败...");
                    }

                    @Override
                    public void onNext(ApiResponse<PayInfoBean> response) {
                        if (response.isSuccess() && response.getData() != null) {
                            // Values come from params as orderParams wrote them; a field the
                            // payment lacks is absent, so get gives null.
                            DbHelper.insertOrder(view.getActivity(), params.get("billno"), params.get("amount"), PayPresenterImpl.ORDER_PENDING, 0);
                            // The channel id is passed along with the address, so the page can
                            // pick how to open it.
                            view.loadPayUrl(response.getData().getChannelId(), response.getData().getPayUrl());
                        } else {
                            view.onPayError(response.getMessage());
                        }
                    }
                });
    }
}
