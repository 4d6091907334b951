/*
 * Handles the loading dialog's cancel: it destroys the presenter, removes the posted login if it
 * has not run yet, and closes the dialog.
 */
package com.galneza.module.account.view;

import android.view.View;

import com.galneza.wight.DialogClickListener;

class LoginDialogListener implements DialogClickListener {
    final AccountLoginFragment fragment;

    LoginDialogListener(AccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onViewClick(View v) {
        fragment.loginPresenter.destroy();
        if (fragment.loginRunnable != null) {
            fragment.handler.removeCallbacks(fragment.loginRunnable);
        }
        fragment.dismissLoadingDialog();
    }
}
