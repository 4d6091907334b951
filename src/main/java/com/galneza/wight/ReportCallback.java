package com.galneza.wight;

import com.galneza.remote.subscriber.BaseSubscriber;
import com.galneza.remote.subscriber.response.ApiResponse;
import com.galneza.utils.Logger;

/**
 * Answer to the dialog's event report. It changes nothing in the dialog and is only logged, with
 * the verification id and scene it was sent for.
 */
class ReportCallback extends BaseSubscriber<String> {

    final IdentifyDialog owner;
    final String verificationId;
    final String scene;

    ReportCallback(IdentifyDialog owner, String appKey, String token, String verificationId, String scene) {
        super(appKey, token);
        this.owner = owner;
        this.verificationId = verificationId;
        this.scene = scene;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // A failure is only logged. The dialog stays as it is, and nothing is retried.
        Logger.error(e);
    }

    @Override
    public void onNext(ApiResponse<String> response) {
        Logger.debug("report scene=" + scene + " verificationId=" + verificationId + " " + response);
    }
}
