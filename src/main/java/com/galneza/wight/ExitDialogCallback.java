package com.galneza.wight;

/**
 * Choices in ExitDialog.
 */
public interface ExitDialogCallback {

    /** The customer service link under the message. */
    void onOpenUrl(ExitDialog dialog, String url);

    /**
     * The player stays in the game; the callback closes the dialog.
     */
    void onCancel(ExitDialog dialog);

    void onConfirmExit(ExitDialog dialog);
}
