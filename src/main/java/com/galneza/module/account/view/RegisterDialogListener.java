/*
 * Receives the registration dialog's callbacks for a RegisterFragment. Close and confirm only
 * dismiss the dialog. Submit saves the credentials as the current user, marks that user
 * registered, copies them into the fragment's fields and leaves through the activity's back
 * action.
 */
package com.galneza.module.account.view;

import com.galneza.user.UserManager;
import com.galneza.wight.DialogCallback;
import com.galneza.wight.IdentifyDialog;

/**
 * Handles the registration dialog; a success there completes registration the same way as
 * onAccountRegistered.
 */
class RegisterDialogListener implements DialogCallback {
    final RegisterFragment owner;

    RegisterDialogListener(RegisterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClose(IdentifyDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onSubmit(IdentifyDialog dialog, String username, String password) {
        UserManager.getInstance().saveUser(username, password);
        UserManager.getInstance().getCurrentUser().setRegistered(true);
        owner.userName = username;
        owner.password = password;
        owner.getActivity().onBackPressed();
    }

    @Override
    public void onConfirm(IdentifyDialog dialog) {
        dialog.dismiss();
    }
}
