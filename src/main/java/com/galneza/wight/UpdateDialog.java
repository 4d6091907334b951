/*
 * Shows an update prompt whose body is loaded from a URL or rendered from HTML in a WebView, with
 * update and next buttons and a close icon. The layout is inflated in the constructor. setTips,
 * setVersion and setCloseHidden only store values that onCreate applies, so they take effect only
 * when called before the dialog is first created. Clicks are forwarded to the UpdateCallback, and
 * the next button fires onCloseClick and then onNextClick.
 */
package com.galneza.wight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galneza.utils.AppUtil;
import com.galneza.utils.ResourceHelper;

public class UpdateDialog extends Dialog implements View.OnClickListener {

    private WebView contentView;
    private Button nextButton;
    private Button updateButton;
    private String version;
    private TextView tipsView;
    private ImageView closeView;
    private View rootView;
    private UpdateCallback listener;
    private Context context;
    private boolean nextHidden = false;
    private boolean closeHidden = false;
    private String content;
    private String tips;
    private LinearLayout rootLayout;

    /**
     * The theme comes from the caller; nextHidden is fixed here and has no setter.
     */
    public UpdateDialog(Context context, int theme, String content, boolean nextHidden, UpdateCallback listener) {
        super(context, theme);
        this.context = context;
        this.content = content;
        this.listener = listener;
        this.nextHidden = nextHidden;
        // Inflated with a null parent, so the layout's root layout parameters are not applied
        // until setContentView in onCreate.
        rootView = LayoutInflater.from(context).inflate(ResourceHelper.getIdentifier(context, "sjdialog_update", "layout"), null);
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setCloseHidden(boolean closeHidden) {
        this.closeHidden = closeHidden;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public void onClick(View v) {
        // Button IDs are resolved by name on each click; a null listener makes every click do
        // nothing.
        if (v.getId() == ResourceHelper.getIdentifier(context, "button_updata", "id")) {
            if (listener != null) {
                listener.onUpdateClick(v);
            }
        } else if (v.getId() == ResourceHelper.getIdentifier(context, "next_button_updata", "id")) {
            // The next button reports a close first and then the next action, in that order.
            if (listener != null) {
                listener.onCloseClick(v);
            }
            if (listener != null) {
                listener.onNextClick(v);
            }
        } else if (v.getId() == ResourceHelper.getIdentifier(context, "iv_update_close", "id")) {
            if (listener != null) {
                listener.onCloseClick(v);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(rootView);
        nextButton = findViewById(ResourceHelper.getIdentifier(context, "next_button_updata", "id"));
        updateButton = findViewById(ResourceHelper.getIdentifier(context, "button_updata", "id"));
        contentView = findViewById(ResourceHelper.getIdentifier(context, "result_updata", "id"));
        closeView = findViewById(ResourceHelper.getIdentifier(context, "iv_update_close", "id"));
        tipsView = findViewById(ResourceHelper.getIdentifier(context, "tv_update_tips", "id"));
        rootLayout = findViewById(ResourceHelper.getIdentifier(context, "dialog_bg", "id"));


        // A null tips value shows as empty text.
        tipsView.setText(tips);
        if (!TextUtils.isEmpty(version)) {
            String origin = "立即更新(" + version + ")";
            SpannableString ss = new SpannableString(origin);
            // Shrinks the bracketed version to 8 dp. For version "1.2", origin is "立即更新(1.2)", 9
            // characters long, so the span covers indexes 4 to 8, which is "(1.2)".
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(8, true);
            ss.setSpan(ass, 4, origin.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            updateButton.setText(ss);
        } else {
            updateButton.setText("立即更新");
        }

        // Single-column layout without a wide viewport keeps the content within the dialog's
        // width.
        contentView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        contentView.getSettings().setUseWideViewPort(false);
        contentView.getSettings().setJavaScriptEnabled(true);
        // Content that AppUtil.isValidUrl accepts as a URL is loaded directly. Anything else is treated
        // as HTML and loaded with a null base URL.
        if (AppUtil.isValidUrl(content)) {
            contentView.loadUrl(content);
        } else {
            contentView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        }

        nextButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);

        // This only hides the button; when nextHidden is false, the button keeps the visibility
        // set in the layout.
        if (nextHidden) {
            nextButton.setVisibility(View.GONE);
        }
        if (closeHidden) {
            // INVISIBLE keeps the icon's space in the layout, so the header does not shift when
            // the close icon is hidden.
            closeView.setVisibility(View.INVISIBLE);
        } else {
            closeView.setVisibility(View.VISIBLE);
        }
        closeView.setOnClickListener(this);
    }
}
