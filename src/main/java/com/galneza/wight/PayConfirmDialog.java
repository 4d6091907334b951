package com.galneza.wight;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.galneza.utils.ResourceHelper;

/**
 * Asks, after the user comes back from an outside pay app, whether the payment went through.
 */
public class PayConfirmDialog extends BaseDialog implements View.OnClickListener {

    private final PayConfirmListener listener;
    private final String tip;
    private Button confirmButton;

    public PayConfirmDialog(Activity activity, PayConfirmListener listener, String tip) {
        super(activity, ResourceHelper.getIdentifier(activity, "Sj_MyDialog", "style"));
        this.listener = listener;
        this.tip = tip;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        confirmButton = setMessageView("提示", tip, "取消", "确定", this);
        // Back and outside taps cannot close it, so it ends only through one of its buttons.
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        // Without a listener either button just closes the dialog. With one, the listener must
        // dismiss it.
        if (listener == null) {
            dismiss();
        } else if (v == confirmButton) {
            listener.onConfirm(this);
        } else {
            listener.onCancel(this);
        }
    }
}
