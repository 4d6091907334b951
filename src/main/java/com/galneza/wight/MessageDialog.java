package com.galneza.wight;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.galneza.config.AppConfig;
import com.galneza.utils.ResourceHelper;

/**
 * Shows one of the documents the player agrees to at registration: type 1 the user agreement,
 * type 2 the privacy policy, each loaded from the link of the init answer.
 */
public class MessageDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Any value other than 2 shows the user agreement, so an unknown type falls back to it.
     */
    private final int type;

    public MessageDialog(Context context, int type) {
        super(context, ResourceHelper.getIdentifier(context, "Sj_MyDialog", "style"));
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getLayoutId(getContext(), "sjdialog_document"));
        TextView titleView = findViewById(ResourceHelper.getId(getContext(), "tv_title"));
        WebView webView = findViewById(ResourceHelper.getId(getContext(), "wv_content"));
        Button closeButton = findViewById(ResourceHelper.getId(getContext(), "btn_close"));
        // A plain WebViewClient keeps link clicks loading inside this WebView instead of handing
        // them to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        if (type == 2) {
            titleView.setText("隐私政策");
            webView.loadUrl(AppConfig.privacyUrl);
        } else {
            titleView.setText("用户协议");
            webView.loadUrl(AppConfig.agreementUrl);
        }
        closeButton.setOnClickListener(this);
    }

    /**
     * Only the close button is wired to this listener, so every click dismisses.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }
}
