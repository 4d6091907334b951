package com.galneza.wight;

import android.content.Context;

/**
 * Builds a LoadingDialog. Callers use two names for several options; each pair sets the same
 * value. The cancel button is hidden unless asked for.
 */
public class LoadingDialogBuilder {

    private final Context context;
    /**
     * 0 until set; Dialog treats theme 0 as the context's default dialog theme.
     */
    private int theme;
    private String message;
    /**
     * By default, back cancels the dialog and outside taps do not.
     */
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = false;
    private boolean showCancel = false;
    private boolean showProgress = true;
    private DialogClickListener listener;

    public LoadingDialogBuilder(Context context) {
        this.context = context;
    }

    public LoadingDialogBuilder setTheme(int theme) {
        this.theme = theme;
        return this;
    }

    /**
     * Sets the same field as setTheme; the last call wins.
     */
    public LoadingDialogBuilder setStyle(int style) {
        return setTheme(style);
    }

    public LoadingDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public LoadingDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public LoadingDialogBuilder setCanceledOnTouchOutside(boolean cancel) {
        this.canceledOnTouchOutside = cancel;
        return this;
    }

    public LoadingDialogBuilder setShowCancel(boolean show) {
        this.showCancel = show;
        return this;
    }

    /**
     * setShowCancel, setCancelVisible and setShowVerify share one flag; the last call wins.
     */
    public LoadingDialogBuilder setCancelVisible(boolean visible) {
        return setShowCancel(visible);
    }

    /**
     * Login runs after a delay that the user may cancel; AccountLoginFragment asks for the cancel
     * button this way when the delay is the long one.
     */
    public LoadingDialogBuilder setShowVerify(boolean show) {
        // Sets the same flag as setShowCancel.
        return setShowCancel(show);
    }

    public LoadingDialogBuilder setShowProgress(boolean show) {
        this.showProgress = show;
        return this;
    }

    public LoadingDialogBuilder setClickListener(DialogClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Sets the same field as setClickListener; the last call wins.
     */
    public LoadingDialogBuilder setCancelListener(DialogClickListener listener) {
        return setClickListener(listener);
    }

    public LoadingDialog build() {
        // showProgress becomes the dialog's initial waiting state.
        LoadingDialog dialog = new LoadingDialog(context, theme, message, showProgress, showCancel, listener);
        // Applied through Dialog's own setters after construction.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return dialog;
    }

    /**
     * Same as build; each call makes a new dialog.
     */
    public LoadingDialog create() {
        return build();
    }
}
