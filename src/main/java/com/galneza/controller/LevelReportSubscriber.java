package com.galneza.controller;

import android.content.Context;

import com.galneza.remote.subscriber.BaseSubscriber;
import com.galneza.remote.subscriber.response.ApiResponse;
import com.galneza.remote.subscriber.response.ResponseData;
import com.galneza.utils.Logger;

/**
 * Level report subscriber. The answer is only logged.
 */
class LevelReportSubscriber extends BaseSubscriber<ResponseData> {

    LevelReportSubscriber(String uri, String token, Context context) {
        super(uri, token);
        this.context = context;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // Errors are logged only; the report is not sent again.
        Logger.logException(e);
    }

    @Override
    public void onNext(ApiResponse<ResponseData> response) {
        // The message is logged the same way whether the backend reports success or failure.
        Logger.debug("reportLevel: " + response.getMessage());
    }

    final Context context;
}
