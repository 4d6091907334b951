/*
 * Receives the reply to the id-card popup report that DialogQueue sends. The URI and token go to
 * BaseSubscriber, and every outcome is only logged, so the report never changes which dialog
 * shows.
 */
package com.galneza.controller;

import com.galneza.remote.subscriber.BaseSubscriber;
import com.galneza.remote.subscriber.response.ApiResponse;
import com.galneza.utils.Logger;

class PopupReportSubscriber extends BaseSubscriber<String> {

    public PopupReportSubscriber(DialogQueue controller, String uri, String token) {
        super(uri, token);
        this.controller = controller;
    }

    @Override
    public void onCompleted() {
        Logger.debug("onCompleted");
    }

    @Override
    public void onError(Throwable e) {
        Logger.printException(e);
    }

    @Override
    public void onNext(ApiResponse<String> x) {
        Logger.info(x.toString());
    }

    final DialogQueue controller;
}
