package com.galneza.wight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galneza.utils.ResourceHelper;

/**
 * Progress dialog built by LoadingDialogBuilder: a spinner, a message and an optional cancel
 * button whose click goes to the listener.
 */
public class LoadingDialog extends Dialog implements View.OnClickListener {

    private String message;
    private boolean waiting;
    private final boolean showCancel;
    private final DialogClickListener listener;
    private TextView messageView;
    private ProgressBar progressBar;

    /**
     * Package-private; instances come from LoadingDialogBuilder.
     */
    LoadingDialog(Context context, int theme, String message, boolean waiting, boolean showCancel,
                  DialogClickListener listener) {
        super(context, theme);
        this.message = message;
        this.waiting = waiting;
        this.showCancel = showCancel;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getLayoutId(getContext(), "sjdialog_loading"));
        progressBar = findViewById(ResourceHelper.getId(getContext(), "pb_loading"));
        messageView = findViewById(ResourceHelper.getId(getContext(), "tv_loading_message"));
        Button cancelButton = findViewById(ResourceHelper.getId(getContext(), "btn_loading_cancel"));
        // A hidden button still has the listener attached, but cannot be clicked while GONE.
        cancelButton.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        cancelButton.setOnClickListener(this);
        // Values stored by setters called before show are applied now that the views exist.
        setMessage(message);
        setWaiting(waiting);
    }

    /** May be called before or after the dialog is first shown. */
    public void setMessage(String message) {
        // Stored first, so a call made before onCreate still takes effect there.
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    /** Shows or hides the spinner. */
    public void setWaiting(boolean waiting) {
        // Stored first for the same reason; false sets the spinner to GONE.
        this.waiting = waiting;
        if (progressBar != null) {
            progressBar.setVisibility(waiting ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // With a listener, the dialog stays open and the listener decides. Without one, cancel
        // closes it.
        if (listener != null) {
            listener.onViewClick(v);
        } else {
            dismiss();
        }
    }
}
