/*
 * BaseSubscriber for String responses whose callbacks only write to Logger: completion at debug
 * level, errors at error level, and each response's toString at info level. None of them call into
 * the PayFragment it keeps.
 */
package com.galneza.module.pay.checkout;

import com.galneza.remote.subscriber.BaseSubscriber;
import com.galneza.remote.subscriber.response.ApiResponse;
import com.galneza.utils.Logger;

class PayLogSubscriber extends BaseSubscriber<String> {

    final PayFragment fragment;

    PayLogSubscriber(PayFragment fragment, String appKey, String token) {
        super(appKey, token);
        this.fragment = fragment;
    }

    @Override
    public void onCompleted() {
        Logger.debug("onCompleted");
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(e);
    }

    @Override
    public void onNext(ApiResponse<String> bean) {
        Logger.info(bean.toString());
    }
}
