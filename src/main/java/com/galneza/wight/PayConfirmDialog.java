package com.galneza.wight;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galneza.utils.ResourceHelper;

/**
 * Asks, after the user comes back from an outside pay app, whether the payment went through.
 */
public class PayConfirmDialog extends Dialog implements View.OnClickListener {

    private final PayConfirmListener listener;
    private final String tip;
    private Button cancelButton;

    public PayConfirmDialog(Activity activity, PayConfirmListener listener, String tip) {
        super(activity, ResourceHelper.getIdentifier2(activity, "Sj_MyDialog", "style"));
        this.listener = listener;
        this.tip = tip;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getLayoutId(getContext(), "sjdialog_message"));
        setCancelable(false);
        TextView titleView = findViewById(ResourceHelper.getId(getContext(), "tv_title"));
        TextView messageView = findViewById(ResourceHelper.getId(getContext(), "tv_message"));
        cancelButton = findViewById(ResourceHelper.getId(getContext(), "btn_cancel"));
        Button confirmButton = findViewById(ResourceHelper.getId(getContext(), "btn_accept"));
        titleView.setText("提示");
        messageView.setText(tip);
        cancelButton.setText("取消");
        confirmButton.setText("确定");
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            dismiss();
        } else if (v == cancelButton) {
            listener.onCancel(this);
        } else {
            listener.onConfirm(this);
        }
    }
}
