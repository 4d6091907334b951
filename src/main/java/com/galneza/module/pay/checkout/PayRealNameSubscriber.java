/*
 * Decides, after a real-name status request, whether payment continues at once or goes through
 * PayFragment.pay first. Only a response whose data has secondRealName true calls fragment.pay
 * with the callback. Null data, a false flag or an error each call callback.proceed directly, so
 * every outcome continues the flow one way or the other.
 */
package com.galneza.module.pay.checkout;

import com.galneza.module.PayCallback;
import com.galneza.remote.subscriber.BaseSubscriber;
import com.galneza.remote.subscriber.response.ApiResponse;
import com.galneza.remote.bean.RealNameBean;
import com.galneza.utils.Logger;

class PayRealNameSubscriber extends BaseSubscriber<RealNameBean> {

    final PayFragment fragment;
    final PayCallback callback;

    PayRealNameSubscriber(PayFragment fragment, String appKey, String token, PayCallback callback) {
        super(appKey, token);
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        Logger.warn("onError当前非第二次实名");
        callback.proceed();
    }

    @Override
    public void onNext(ApiResponse<RealNameBean> bean) {
        if (bean.data != null) {
            if (bean.data.secondRealName) {
                Logger.warn("当前第二次实名");
                fragment.pay(callback);
            } else {
                Logger.warn("当前非第二次实名");
                callback.proceed();
            }
        } else {
            Logger.warn("当前非第二次实名");
            callback.proceed();
        }

    }
}
