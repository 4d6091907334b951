/*
 * When the dialog it is attached to is dismissed, passes the bundle given at construction to
 * PaymentActivity.gotoFragment. The fragment switch therefore waits until the dialog has closed.
 */
package com.galneza.component;

import android.content.DialogInterface;
import android.os.Bundle;

class PaymentDismissListener implements DialogInterface.OnDismissListener {

    final PaymentActivity activity;
    final Bundle bundle;

    PaymentDismissListener(PaymentActivity activity, Bundle bundle) {
        this.activity = activity;
        this.bundle = bundle;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.gotoFragment(bundle);
    }


}
