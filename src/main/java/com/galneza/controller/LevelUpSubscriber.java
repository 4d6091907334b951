package com.galneza.controller;

import com.galneza.remote.subscriber.BaseSubscriber;
import com.galneza.remote.subscriber.response.ApiResponse;
import com.galneza.remote.subscriber.response.ResponseData;
import com.galneza.utils.Logger;

/**
 * Level-up report subscriber. The answer is only logged.
 */
class LevelUpSubscriber extends BaseSubscriber<ResponseData> {

    LevelUpSubscriber(String uri, String token) {
        super(uri, token);
    }

    @Override
    public void onCompleted() {
    }

    /**
     * Failures are only logged; nothing is retried and the caller never learns of them.
     */
    @Override
    public void onError(Throwable e) {
        Logger.logException(e);
    }

    @Override
    public void onNext(ApiResponse<ResponseData> response) {
        // The response data is never read; only the server's message is logged.
        Logger.debug("levelUp: " + response.getMessage());
    }
}
