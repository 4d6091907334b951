/*
 * Cancel listener of InitManager's loading dialog; a click only closes the dialog and does nothing
 * to the init request.
 */
package com.galneza.module.init;

import android.view.View;

import com.galneza.wight.DialogClickListener;

class LoadingCancelListener implements DialogClickListener {
    final InitManager owner;

    LoadingCancelListener(InitManager owner) {
        this.owner = owner;
    }

    @Override
    public void onViewClick(View view) {
        owner.dismissLoading();
    }
}
