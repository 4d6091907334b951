package com.galneza.utils;

import android.content.Context;

import com.galneza.remote.bean.OrderRequest;
import com.galneza.remote.subscriber.BaseSubscriber;
import com.galneza.remote.subscriber.response.ApiResponse;

import java.util.List;

class PayRecordSubscriber extends BaseSubscriber<List<OrderRequest>> {
	final PayRecordSender owner;
    final Context context;
    PayRecordSubscriber(PayRecordSender owner, String path, String extra, Context context) {
        super(path, extra);
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // Errors are only logged; no new check is scheduled.
        Logger.error(e.getMessage());
    }

    @Override
    public void onNext(ApiResponse<List<OrderRequest>> response) {
        // Orders with status 0 or 3 are reported and marked commited = 1. All returned orders are
        // then saved, whatever their status.
        if ((response.isSuccess()) && response.data != null) {
            for (OrderRequest order : response.data) {
                if (order.status == 0 || order.status == 3) {
                    owner.processPayment(context, order);
                    order.commited = 1;
                }
            }
            DbHelper.saveOrders(context, response.data);
        }
    }
}
