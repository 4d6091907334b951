package com.galneza.module.userlist;

import android.view.View;

import com.galneza.user.UserManager;

/**
 * One per view holder; its position is reset each time the row is bound.
 */
class UserDeleteListener implements View.OnClickListener {
    private int position;
    final UserListAdapter owner;

    UserDeleteListener(UserListAdapter owner) {
        this.owner = owner;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        UserManager.getInstance().removeUser(position);
        // This reads the adapter's list after the removal. An empty list dismisses the popup with
        // no refresh; otherwise the list is refreshed.
        if (owner.userList.size() == 0) {
            if (owner.listener != null) {
                owner.listener.dismissPopup();
            }
        }else {
            if (owner.listener != null) {
                owner.listener.refreshAccounts();
            }
            owner.notifyDataSetChanged();
        }
    }
}
