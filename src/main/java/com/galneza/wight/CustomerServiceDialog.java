package com.galneza.wight;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.galneza.config.AppConfig;
import com.galneza.utils.AppUtil;
import com.galneza.utils.ResourceHelper;

/**
 * Customer service contacts from the config, with a button that opens a QQ chat when a QQ number
 * is configured.
 */
public class CustomerServiceDialog extends BaseDialog implements View.OnClickListener {

    private Button qqButton;

    public CustomerServiceDialog(Activity activity) {
        super(activity, ResourceHelper.getIdentifier(activity, "Sj_MyDialog", "style"));
    }

    /** customerServiceText when set; otherwise the QQ and phone lines that are configured. */
    private String buildContent() {
        // When customerServiceText is set, it replaces the QQ and phone lines entirely.
        if (!TextUtils.isEmpty(AppConfig.customerServiceText)) {
            return AppConfig.customerServiceText;
        }
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(AppConfig.serviceQq)) {
            sb.append("客服QQ：").append(AppConfig.serviceQq);
        }
        if (!TextUtils.isEmpty(AppConfig.servicePhone)) {
            // The newline goes only between two lines: both set gives two lines, phone alone gives
            // one.
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append("客服电话：").append(AppConfig.servicePhone);
        }
        // With nothing configured, the dialog still opens with a placeholder text.
        return sb.length() > 0 ? sb.toString() : "暂无客服信息";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        qqButton = setMessageView("联系客服", buildContent(), "关闭", "QQ客服", this);
        // The button is hidden when extractQq finds no number, even if serviceQq text is shown
        // above.
        if (AppUtil.extractQq(AppConfig.serviceQq) == null) {
            qqButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are matched by identity; any other view, such as the close button, dismisses.
        if (v == qqButton) {
            // Opening a QQ chat leaves the dialog open.
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + AppUtil.extractQq(AppConfig.serviceQq);
            try {
                // When no app handles the mqqwpa scheme, starting it throws and the toast is shown
                // instead.
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                Toast.makeText(getContext(), "请检查手机是否安装QQ", Toast.LENGTH_SHORT).show();
            }
        } else {
            dismiss();
        }
    }
}
