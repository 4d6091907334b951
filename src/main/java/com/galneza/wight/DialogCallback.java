package com.galneza.wight;

/**
 * Owner callbacks of IdentifyDialog. The dialog never dismisses itself when a callback is set, so
 * each method is expected to close it.
 */
public interface DialogCallback {

    /** The close button, or "取消" after a failed submission: the user leaves without verifying. */
    void onClose(IdentifyDialog dialog);

    /** The server accepted the real-name, phone or identity form. */
    void onConfirm(IdentifyDialog dialog);

    /** Two values that belong to an accepted form, such as a name and an ID number. */
    void onSubmit(IdentifyDialog dialog, String first, String second);
}
