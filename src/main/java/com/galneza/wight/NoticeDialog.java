package com.galneza.wight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.galneza.utils.AppUtil;
import com.galneza.utils.ResourceHelper;

/**
 * Plain notice dialog: an optional title, a text or a web page (when the content is a URL), and
 * one button that goes to the NoticeListener.
 */
public class NoticeDialog extends Dialog implements View.OnClickListener {

    private final String content;
    private final String title;
    /**
     * May be null. The button then only dismisses; when a listener is set, the listener owns
     * dismissing.
     */
    private final NoticeListener listener;

    public NoticeDialog(Context context, String content, String title, NoticeListener listener) {
        super(context, ResourceHelper.getIdentifier(context, "Sj_MyDialog", "style"));
        this.content = content;
        this.title = title;
        this.listener = listener;
    }

    /**
     * Same as the four-argument form with a null title, so the title line is hidden.
     */
    public NoticeDialog(Context context, String content, NoticeListener listener) {
        this(context, content, null, listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getLayoutId(getContext(), "sjdialog_notice"));
        TextView titleView = findViewById(ResourceHelper.getId(getContext(), "tv_notice_title"));
        View textLayout = findViewById(ResourceHelper.getId(getContext(), "sv_notice_content"));
        TextView contentView = findViewById(ResourceHelper.getId(getContext(), "tv_notice_content"));
        WebView webView = findViewById(ResourceHelper.getId(getContext(), "wv_notice"));
        Button okButton = findViewById(ResourceHelper.getId(getContext(), "btn_notice_ok"));

        // TextUtils.isEmpty covers both null and "", and either one hides the title line instead
        // of leaving it blank.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        // Content that AppUtil.isValidUrl accepts is loaded as a page with JavaScript on. Anything
        // else is shown as text, and the unused view is hidden.
        if (AppUtil.isValidUrl(content)) {
            textLayout.setVisibility(View.GONE);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(content);
        } else {
            webView.setVisibility(View.GONE);
            contentView.setText(content);
        }
        okButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With a listener the dialog stays open, so the listener must call dismiss itself.
        if (listener != null) {
            listener.onClick(this, v);
        } else {
            dismiss();
        }
    }
}
