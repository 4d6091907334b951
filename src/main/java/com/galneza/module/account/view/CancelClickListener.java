/*
 * Handles the cancel button of FindPwdFragment's loading dialog. It asks the recovery presenter to
 * cancel, then hides the dialog, which the back key cannot dismiss.
 */
package com.galneza.module.account.view;

import android.view.View;

import com.galneza.wight.DialogClickListener;

class CancelClickListener implements DialogClickListener {
    final FindPwdFragment fragment;

    CancelClickListener(FindPwdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onViewClick(View view) {

        fragment.presenter.cancel();
        fragment.hideLoading();
    }
}
