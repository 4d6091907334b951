/*
 * Receives the float config response from FloatViewManager.requestFloatConfig. Each response goes
 * to onConfigResponse, which applies it only when its data is non-null; errors are only logged,
 * and the two tokens are passed straight to BaseSubscriber.
 */
package com.galneza.module.point;

import com.galneza.remote.bean.FloatConfig;
import com.galneza.remote.subscriber.BaseSubscriber;
import com.galneza.remote.subscriber.response.ApiResponse;
import com.galneza.utils.Logger;

/**
 * 请求浮标配置回调
 *
 */
class FloatConfigSubscriber extends BaseSubscriber<FloatConfig> {
    final FloatViewManager manager;

    FloatConfigSubscriber(FloatViewManager manager, String token, String encryptToken) {
        super(token, encryptToken);
        this.manager = manager;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        Logger.error(e);
    }

    @Override
    public void onNext(ApiResponse<FloatConfig> response) {
        manager.onConfigResponse(response);
    }
}
