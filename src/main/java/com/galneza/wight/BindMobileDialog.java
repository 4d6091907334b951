package com.galneza.wight;

import android.app.Activity;

/**
 * Phone binding dialog: IdentifyDialog in phone mode (type 1) that closes itself, since its owner
 * only listens for the dismiss.
 */
public class BindMobileDialog extends IdentifyDialog implements DialogCallback {

    public BindMobileDialog(Activity activity) {
        super(activity, 1);
        // With itself as the callback, each outcome goes through these methods, and each one
        // closes the dialog.
        setCallback(this);
    }

    @Override
    public void onClose(IdentifyDialog dialog) {
        dismiss();
    }

    @Override
    public void onConfirm(IdentifyDialog dialog) {
        dismiss();
    }

    @Override
    public void onSubmit(IdentifyDialog dialog, String first, String second) {
    }
}
