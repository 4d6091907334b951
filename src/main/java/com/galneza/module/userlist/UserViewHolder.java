package com.galneza.module.userlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one account row, with the row's delete listener.
 */
class UserViewHolder {
    TextView nameText;
    ImageView deleteIcon;
    View divider;
    final UserDeleteListener deleteListener;

    /**
     * Each holder gets its own delete listener, bound to the owning adapter.
     */
    UserViewHolder(UserListAdapter owner) {
        deleteListener = new UserDeleteListener(owner);
    }
}
