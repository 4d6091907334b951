/*
 * Handler for the login fragment: on RESET_CLICKS_MSG it clears the version-tap state so a new run
 * starts, and it ignores other message codes. Built with the no-argument constructor, it uses the
 * Looper of the thread that creates the fragment.
 */
package com.galneza.module.account.view;

import android.os.Handler;
import android.os.Message;

class ResetClickHandler extends Handler {
    final AccountLoginFragment loginFragment;

    ResetClickHandler(AccountLoginFragment fragment) {
        super();
        loginFragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case AccountLoginFragment.RESET_CLICKS_MSG:
                loginFragment.lastClickTime = 0L;
                loginFragment.clickCount = 0;
                break;
            default:
        }
    }
}
