/*
 * Passes the request URI and token to BaseSubscriber and keeps the SDK reference. An error goes to
 * Logger.logException, while completion and each reply run empty bodies.
 */
package com.galneza.controller;

import com.galneza.remote.subscriber.BaseSubscriber;
import com.galneza.remote.subscriber.response.ApiResponse;
import com.galneza.remote.subscriber.response.ResponseData;
import com.galneza.utils.Logger;

/**
 * Stats event report subscriber. Only errors are logged; success is ignored.
 */
class StatsEventSubscriber extends BaseSubscriber<ResponseData> {
    public StatsEventSubscriber(SjyxSDK sdk, String uri, String token) {
        super(uri, token);
        this.sdk = sdk;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Logger.logException(e);
    }

    @Override
    public void onNext(ApiResponse<ResponseData> x) {
    }

    final SjyxSDK sdk;
}
