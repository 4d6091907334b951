/*
 * Click handler given to the loading dialog built in PayFragment.showLoadingDialog; a click on its
 * view dismisses that dialog.
 */
package com.galneza.module.pay.checkout;

import android.view.View;

import com.galneza.wight.DialogClickListener;

class DialogDismissListener implements DialogClickListener {
    final PayFragment fragment;

    DialogDismissListener(PayFragment paymentFragment) {
        fragment = paymentFragment;
    }

    @Override
    public void onViewClick(View v) {
        fragment.waitDialog.dismiss();
    }
}
