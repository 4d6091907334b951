package com.galneza.wight;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.galneza.utils.ResourceHelper;

/**
 * Invites the player to follow the game's official account. The follow button is passed to the
 * listener and then closes the dialog.
 */
public class FollowDialog extends BaseDialog implements View.OnClickListener {

    private View.OnClickListener listener;
    private Button followButton;

    public FollowDialog(Activity activity) {
        super(activity, ResourceHelper.getIdentifier(activity, "Sj_MyDialog", "style"));
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        followButton = setMessageView("关注我们", "关注官方公众号，第一时间获取礼包与活动消息。", "关闭", "去关注", this);
    }

    @Override
    public void onClick(View v) {
        // Only the follow button reaches the listener. With no listener, following simply closes
        // the dialog.
        if (v == followButton && listener != null) {
            listener.onClick(v);
        }
        // The dialog closes after the listener returns, whichever button was pressed.
        dismiss();
    }
}
