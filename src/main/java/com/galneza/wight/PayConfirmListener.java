package com.galneza.wight;

/**
 * Buttons of PayConfirmDialog. The dialog stays open until the listener dismisses it.
 */
public interface PayConfirmListener {

    /**
     * onConfirm is for the confirm button; onCancel is for any other click.
     */
    void onConfirm(PayConfirmDialog dialog);

    void onCancel(PayConfirmDialog dialog);
}
