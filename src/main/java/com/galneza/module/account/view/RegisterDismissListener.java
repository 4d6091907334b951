package com.galneza.module.account.view;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The identity dialog of the register page closes the page with it, back to the login page.
 */
class RegisterDismissListener implements DialogInterface.OnDismissListener {
    final RegisterFragment owner;

    RegisterDismissListener(RegisterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Activity activity = owner.getActivity();
        // The fragment may already be detached; then no back press is sent. Every dismiss of the
        // dialog leaves the page.
        if (activity != null) {
            activity.onBackPressed();
        }
    }
}
