package com.galneza.wight;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galneza.utils.ResourceHelper;

/**
 * Invites the player to follow the game's official account. The follow button is passed to the
 * listener and then closes the dialog.
 */
public class FollowDialog extends Dialog implements View.OnClickListener {

    private View.OnClickListener listener;
    private Button followButton;

    public FollowDialog(Activity activity) {
        super(activity, ResourceHelper.getIdentifier2(activity, "Sj_MyDialog", "style"));
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getLayoutId(getContext(), "sjdialog_message"));
        TextView titleView = findViewById(ResourceHelper.getId(getContext(), "tv_title"));
        TextView messageView = findViewById(ResourceHelper.getId(getContext(), "tv_message"));
        Button closeButton = findViewById(ResourceHelper.getId(getContext(), "btn_cancel"));
        followButton = findViewById(ResourceHelper.getId(getContext(), "btn_accept"));
        titleView.setText("关注我们");
        messageView.setText("关注官方公众号，第一时间获取礼包与活动消息。");
        closeButton.setText("关闭");
        followButton.setText("去关注");
        closeButton.setOnClickListener(this);
        followButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == followButton && listener != null) {
            listener.onClick(v);
        }
        dismiss();
    }
}
