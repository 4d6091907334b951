package com.galneza.wight;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galneza.config.AppConfig;
import com.galneza.utils.ResourceHelper;

/**
 * Asks before leaving the game. A customer service link (configMap "service_url") is shown under
 * the question when configured. The callback closes the dialog.
 */
public class ExitDialog extends Dialog implements View.OnClickListener {

    private final ExitDialogCallback callback;
    private TextView linkView;
    private Button cancelButton;
    private Button exitButton;
    private String serviceUrl;

    public ExitDialog(Activity activity, ExitDialogCallback callback) {
        super(activity, ResourceHelper.getIdentifier(activity, "Sj_MyDialog", "style"));
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getLayoutId(getContext(), "sjdialog_exit"));
        // Back and outside taps do not close it; only the buttons do.
        setCancelable(false);
        linkView = findViewById(ResourceHelper.getId(getContext(), "tv_exit_link"));
        cancelButton = findViewById(ResourceHelper.getId(getContext(), "btn_exit_cancel"));
        exitButton = findViewById(ResourceHelper.getId(getContext(), "btn_exit_confirm"));
        // A null configMap counts as no link.
        if (AppConfig.configMap != null) {
            serviceUrl = AppConfig.configMap.get("service_url");
        }
        // A hidden link cannot be clicked, so onOpenUrl never receives a null or empty url.
        linkView.setVisibility(serviceUrl == null || serviceUrl.isEmpty() ? View.GONE : View.VISIBLE);
        linkView.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Without a callback, every click closes the dialog, including the exit button, so nothing
        // exits.
        if (callback == null) {
            dismiss();
        } else if (v == linkView) {
            callback.onOpenUrl(this, serviceUrl);
        } else if (v == cancelButton) {
            callback.onCancel(this);
        } else if (v == exitButton) {
            callback.onConfirmExit(this);
        }
    }
}
