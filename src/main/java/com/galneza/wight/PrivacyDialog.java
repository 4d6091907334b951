/*
 * Shows the privacy policy in a WebView inside an inflated layout with agree and reject buttons,
 * and the dialog cannot be cancelled. Agreeing dismisses it and, when the current user is valid,
 * stores is_show_private=false in that account's own preferences file. Rejecting dismisses it and
 * logs out through Sjyx. onCreate sets the reject button's visibility from AppConfig.rejectConfig,
 * and setRejectVisible can change it later.
 */
package com.galneza.wight;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.galneza.common.Sjyx;
import com.galneza.config.AppConfig;
import com.galneza.user.UserInfo;
import com.galneza.user.UserManager;
import com.galneza.utils.Logger;
import com.galneza.utils.ResourceHelper;

public class PrivacyDialog extends Dialog implements View.OnClickListener {

    Button rejectButton;
    Button agreeButton;
    WebView webView;
    Activity activity;

    public PrivacyDialog(Activity context) {
        super(context, ResourceHelper.getIdentifier(context, "Sj_MyDialog", "style"));
        activity = context;
    }

    /**
     * rejectButton is assigned only in onCreate, so this must be called after the dialog has been
     * created.
     */
    public void setRejectVisible(boolean visible) {
        if (visible) {
            this.rejectButton.setVisibility(View.VISIBLE);
        } else {
            this.rejectButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // View IDs are looked up by resource name on every click through ResourceHelper.
        if (id == ResourceHelper.getId(getContext(), "btn_reject")) {
            this.dismiss();
            Logger.error("btn_reject Logout");
            Sjyx.logout(activity, "");
        } else if (id == ResourceHelper.getId(getContext(), "btn_ok")) {
            this.dismiss();
            UserInfo user = UserManager.getInstance().getCurrentUser();
            // When there is no valid current user, agreeing only dismisses the dialog and nothing
            // is stored.
            if (UserManager.getInstance().isValidUser(user)) {
                // Each user gets a separate preferences file named "<account>_record" (the one
                // DialogQueue reads), so agreeing applies only to that account.
                SharedPreferences sharedPreferences = activity.getSharedPreferences(UserManager.getInstance().getCurrentUser().getAccount() + "_record", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("is_show_private", false);
                // apply() queues the write to disk and returns at once instead of waiting for it.
                editor.apply();
            }
        }
    }

    @TargetApi(19)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = View.inflate(getContext(), ResourceHelper.getLayoutId(getContext(), "sj_dialog_private"), null);
        webView = view.findViewById(ResourceHelper.getId(getContext(), "wv_content"));
        // Wide viewport together with overview mode lets the policy page scale to fit the
        // WebView's width.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // The client keeps a reference to this dialog but uses the default page-finished handling.
        webView.setWebViewClient(new PrivacyWebViewClient(this));
        this.setCancelable(false);
        agreeButton = view.findViewById(ResourceHelper.getId(getContext(), "btn_ok"));
        rejectButton = view.findViewById(ResourceHelper.getId(getContext(), "btn_reject"));
        agreeButton.setOnClickListener(this);
        rejectButton.setOnClickListener(this);

        // A null or empty policy URL loads nothing, and the WebView stays blank.
        if (!TextUtils.isEmpty(AppConfig.privacyUrl)) {
            webView.loadUrl(AppConfig.privacyUrl);
        }
        // The button is shown only when the flag is exactly "1"; any other value, including null,
        // hides it.
        if ("1".equals(AppConfig.rejectConfig.rejectFlag)) {
            rejectButton.setVisibility(View.VISIBLE);
        } else {
            rejectButton.setVisibility(View.GONE);
        }
        setContentView(view);
    }

    @Override
    public void show() {
        super.show();
    }

}
