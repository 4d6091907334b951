package com.galneza.wight;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.galneza.utils.ResourceHelper;

/**
 * Account reminder shown after login, with a button that leads to the account page. Both buttons
 * go to the listener, which tells them apart by id (btn_cancel, btn_accept).
 */
public class AccountTipDialog extends BaseDialog implements View.OnClickListener {

    private final String message;
    private final AccountTipListener listener;

    public AccountTipDialog(Activity activity, String message, AccountTipListener listener) {
        // The theme is looked up by the resource name Sj_MyDialog.
        super(activity, ResourceHelper.getIdentifier(activity, "Sj_MyDialog", "style"));
        this.message = message;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first button text goes on btn_cancel, the second on btn_accept.
        setMessageView("账号提示", message, "稍后再说", "前往", this);
    }

    @Override
    public void onClick(View v) {
        // With a listener, the dialog stays open until the listener dismisses it. Without one,
        // either button closes it.
        if (listener != null) {
            listener.onClick(this, v);
        } else {
            dismiss();
        }
    }
}
