/*
 * Click callback that sends every view click to LoginAcivity.hideDialog; the clicked view is not
 * examined.
 */
package com.galneza.component;

import android.view.View;

import com.galneza.wight.DialogClickListener;

class LoginDialogClickListener implements DialogClickListener {
    final LoginAcivity activity;

    LoginDialogClickListener(LoginAcivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View view) {
        activity.hideDialog();
    }
}
