package com.galneza.module.account.view;

import android.view.View;

/**
 * The text beside the register page's must-read box ticks or clears the box.
 */
class AgreementTextListener implements View.OnClickListener {
    final RegisterFragment owner;

    AgreementTextListener(RegisterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Toggling rather than setting means two taps leave the box as it was.
        owner.agreeCheckBox.setChecked(!owner.agreeCheckBox.isChecked());
    }
}
