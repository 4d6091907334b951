package com.galneza.wight;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galneza.utils.ResourceHelper;

/**
 * Account reminder shown after login, with a button that leads to the account page. Both buttons
 * go to the listener, which tells them apart by id (btn_cancel, btn_accept).
 */
public class AccountTipDialog extends Dialog implements View.OnClickListener {

    private final String message;
    private final AccountTipListener listener;

    public AccountTipDialog(Activity activity, String message, AccountTipListener listener) {
        super(activity, ResourceHelper.getIdentifier2(activity, "Sj_MyDialog", "style"));
        this.message = message;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getLayoutId(getContext(), "sjdialog_message"));
        TextView titleView = findViewById(ResourceHelper.getId(getContext(), "tv_title"));
        TextView messageView = findViewById(ResourceHelper.getId(getContext(), "tv_message"));
        Button cancelButton = findViewById(ResourceHelper.getId(getContext(), "btn_cancel"));
        Button acceptButton = findViewById(ResourceHelper.getId(getContext(), "btn_accept"));
        titleView.setText("账号提示");
        messageView.setText(message);
        cancelButton.setText("稍后再说");
        acceptButton.setText("前往");
        cancelButton.setOnClickListener(this);
        acceptButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(this, v);
        } else {
            dismiss();
        }
    }
}
