/*
 * Main-thread handler that turns a result map posted as msg.obj into an outcome for
 * WebPayFragment: success closes the fragment, and any other status shows a toast.
 */
package com.galneza.module.pay.checkout;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.galneza.utils.PayResult;

import java.util.Map;

class PayHandler extends Handler {

    final WebPayFragment fragment;

    PayHandler(WebPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Only what == 1 is handled, and msg.obj must then be a Map of String to String for
            // PayResult. Any other what is ignored.
            case 1:
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                payResult.parse();
                String resultStatus = payResult.getResultStatus();
                String memo = payResult.getMemo();

                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    fragment.close();
                } else {
                    // Status and memo go into the toast text as they are, so a missing value shows
                    // as null.
                    fragment.showToast(String.format("支付失败:%s 信息:%s..", resultStatus, memo));
                }
                break;
            default:
                break;
        }
    }
}
