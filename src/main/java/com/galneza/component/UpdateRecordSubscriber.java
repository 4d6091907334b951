/*
 * Handles the reply to recordUpdate's reporting call, and it only logs. A non-empty response
 * message is logged at debug level and errors at info level. Client errors and completion are
 * ignored, while network and server errors keep BaseSubscriber's default handling.
 */
package com.galneza.component;

import android.text.TextUtils;

import com.galneza.remote.subscriber.BaseSubscriber;
import com.galneza.remote.subscriber.response.ApiResponse;
import com.galneza.remote.subscriber.response.ResponseData;
import com.galneza.utils.Logger;

import java.io.IOException;

import retrofit2.Response;

class UpdateRecordSubscriber extends BaseSubscriber<ResponseData> {
    final UpdateNaticeLogic logic;

    /**
     * uri and token go straight to BaseSubscriber; recordUpdate passes the app key and null.
     */
    UpdateRecordSubscriber(UpdateNaticeLogic logic,String uri, String token) {
        super(uri, token);
        this.logic = logic;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void networkError(IOException e) {
        super.networkError(e);
    }

    @Override
    public void clientError(Response<?> response) {
    }

    @Override
    public void serverError(Response<?> response) {
        super.serverError(response);
    }

    @Override
    public void onError(Throwable e) {
        Logger.info(e);
    }

    @Override
    public void onNext(ApiResponse<ResponseData> response) {
        if (!TextUtils.isEmpty(response.getMsg())) {
            Logger.debug(response.getMsg());
        }
    }
}
