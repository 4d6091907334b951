/*
 * Logs the popup report request that RegisterFragment starts. Responses are logged at info level,
 * errors as errors, and completion at debug level. Nothing is passed back to the fragment.
 */
package com.galneza.module.account.view;

import com.galneza.remote.subscriber.BaseSubscriber;
import com.galneza.remote.subscriber.response.ApiResponse;
import com.galneza.utils.Logger;

class ReportSubscriber extends BaseSubscriber<String> {
    final RegisterFragment owner;

    ReportSubscriber(RegisterFragment owner, String appKey, String token) {
        super(appKey, token);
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
