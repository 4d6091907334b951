package com.galneza.wight;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galneza.utils.ResourceHelper;

/**
 * Parent of the SDK's form dialogs. It fixes the theme at construction; subclasses inflate their
 * own layout in onCreate, or the shared message layout through setMessageView.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Lays the dialog out as sjdialog_message with the title, the message and the texts of its
     * cancel and accept buttons, which both click to the listener. Returns the accept button.
     */
    protected Button setMessageView(CharSequence title, CharSequence message, String cancel, String accept,
                                    View.OnClickListener listener) {
        // Replaces any earlier content view. Call it from onCreate or later.
        setContentView(ResourceHelper.getLayoutId(getContext(), "sjdialog_message"));
        ((TextView) findViewById(ResourceHelper.getId(getContext(), "tv_title"))).setText(title);
        ((TextView) findViewById(ResourceHelper.getId(getContext(), "tv_message"))).setText(message);
        // Views are found by id name. A layout without btn_cancel or btn_accept leaves null here
        // and fails on setText.
        Button cancelButton = findViewById(ResourceHelper.getId(getContext(), "btn_cancel"));
        Button acceptButton = findViewById(ResourceHelper.getId(getContext(), "btn_accept"));
        cancelButton.setText(cancel);
        acceptButton.setText(accept);
        cancelButton.setOnClickListener(listener);
        acceptButton.setOnClickListener(listener);
        // The accept button is returned so callers can match clicks against it or hide it.
        return acceptButton;
    }
}
