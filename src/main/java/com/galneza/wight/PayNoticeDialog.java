package com.galneza.wight;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galneza.config.AppConfig;
import com.galneza.utils.AppUtil;
import com.galneza.utils.ResourceHelper;

/**
 * The pay notice from the init config (AppConfig.payNotice), shown before the checkout page.
 */
public class PayNoticeDialog extends Dialog implements View.OnClickListener {

    public PayNoticeDialog(Activity activity) {
        super(activity, ResourceHelper.getIdentifier(activity, "Sj_MyDialog", "style"));
    }

    /** Whether there is a notice to show: both title and content must be set. */
    public boolean canShow() {
        // Both title and content must be non-empty. A null payNotice also means nothing to show.
        return AppConfig.payNotice != null && !TextUtils.isEmpty(AppConfig.payNotice.title)
                && !TextUtils.isEmpty(AppConfig.payNotice.content);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getLayoutId(getContext(), "sjdialog_message"));
        TextView titleView = findViewById(ResourceHelper.getId(getContext(), "tv_title"));
        TextView messageView = findViewById(ResourceHelper.getId(getContext(), "tv_message"));
        Button cancelButton = findViewById(ResourceHelper.getId(getContext(), "btn_cancel"));
        Button okButton = findViewById(ResourceHelper.getId(getContext(), "btn_accept"));
        // onCreate does not stop when canShow is false. It only leaves the title and message views
        // unset, so callers check canShow before show().
        if (canShow()) {
            titleView.setText(AppConfig.payNotice.title);
            messageView.setText(AppUtil.formatText(AppConfig.payNotice.content));
        }
        // The notice has a single button: cancel is hidden and accept only closes.
        cancelButton.setVisibility(View.GONE);
        okButton.setText("我知道了");
        okButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
