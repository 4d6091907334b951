package com.galneza.module.account.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galneza.controller.SjyxSDK;

/**
 * MSG_CHECK_DONE ends the automatic login two seconds after its answer: a login result goes to the
 * SDK and the login screen closes; without one, the login page shows.
 */
class LoginHandler extends Handler {
    final LoginFragment fragment;

    LoginHandler(LoginFragment fragment) {
        // Bound to the main looper, so handleMessage can touch the fragment's views whichever
        // thread sends the message.
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // A fragment that left its activity during the wait ignores the message.
        if (msg.what == LoginFragment.MSG_CHECK_DONE && fragment.getActivity() != null) {
            // A non-null pendingResult means the automatic login produced a result to hand over.
            if (fragment.pendingResult != null) {
                SjyxSDK.getInstance().send(SjyxSDK.LOGIN_FAIL_WHAT, fragment.pendingResult);
                fragment.closePage();
            } else {
                fragment.showLoginPage();
            }
        }
    }
}
