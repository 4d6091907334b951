package com.galneza.module.account.view;

import com.galneza.remote.subscriber.BaseSubscriber;
import com.galneza.remote.subscriber.response.ApiResponse;
import com.galneza.utils.Logger;

/**
 * Receives the report response from showRegisterDialog; every outcome is only logged.
 */
class CodeSubscriber extends BaseSubscriber<String> {
    final RegisterFragment owner;

    /**
     * The first argument receives AppConfig.appKey despite the parameter name.
     */
    CodeSubscriber(RegisterFragment owner, String app_id, String token) {
        super(app_id, token);
        this.owner = owner;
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
    public void onNext(ApiResponse<String> stringApiResponse) {
        Logger.info(stringApiResponse.toString());
    }
}
