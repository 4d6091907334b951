/*
 * Opens the customer service dialog on each tap and records a click statistic. The dialog is
 * created once, made non-cancelable and stored on PayFragment, so later taps reuse it.
 */
package com.galneza.module.pay.checkout;

import android.view.View;

import com.galneza.utils.PVStatistics;
import com.galneza.wight.CustomerServiceDialog;

class CustomerServiceClickListener implements View.OnClickListener {
    final PayFragment fragment;

    CustomerServiceClickListener(PayFragment mpayFragment) {
        fragment = mpayFragment;
    }

    @Override
    public void onClick(View v) {
        // Lazy creation keeps a single dialog instance per fragment.
        if (fragment.serviceDialog == null) {
            fragment.serviceDialog = new CustomerServiceDialog(fragment.getActivity());
            fragment.serviceDialog.setCancelable(false);
        }
        fragment.serviceDialog.show();
        PVStatistics.getInstance(fragment.getActivity())
                .push("click_Customer_Service");
    }
}
