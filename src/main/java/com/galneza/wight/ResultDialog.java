package com.galneza.wight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galneza.utils.ResourceHelper;

/**
 * Tells the user that a helper app is needed, with download (resultbutton), not now
 * (resultbutton_e) and install (loginbutton) buttons; every click goes to the listener.
 */
public class ResultDialog extends Dialog implements View.OnClickListener {

    private final String message;
    private final DialogClickListener listener;

    public ResultDialog(Context context, String message, DialogClickListener listener) {
        super(context, ResourceHelper.getIdentifier(context, "Sj_MyDialog", "style"));
        this.message = message;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getLayoutId(getContext(), "sjdialog_result"));
        // Back and outside taps cannot close it, so it ends only through one of the three buttons.
        setCancelable(false);
        TextView messageView = findViewById(ResourceHelper.getId(getContext(), "tv_result_message"));
        Button downloadButton = findViewById(ResourceHelper.getId(getContext(), "resultbutton"));
        Button laterButton = findViewById(ResourceHelper.getId(getContext(), "resultbutton_e"));
        Button installButton = findViewById(ResourceHelper.getId(getContext(), "loginbutton"));
        messageView.setText(message);
        downloadButton.setOnClickListener(this);
        laterButton.setOnClickListener(this);
        installButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With a listener, no button closes the dialog here. The listener tells the buttons apart
        // by view and must dismiss the dialog itself.
        if (listener != null) {
            listener.onViewClick(v);
        } else {
            // Without a listener every button only closes the dialog.
            dismiss();
        }
    }
}
