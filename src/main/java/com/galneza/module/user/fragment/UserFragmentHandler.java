/*
 * Carries out the delayed account switch on the main looper. If the hosting activity was started
 * with isPaymentActivity true, it sets result code 49001 for its caller; otherwise it sends code 3
 * through SjyxSDK with a 500 argument. Both paths then close the page, and other codes are
 * ignored.
 */
package com.galneza.module.user.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galneza.controller.SjyxSDK;

class UserFragmentHandler extends Handler {
    final UserWebfragment fragment;

    UserFragmentHandler(UserWebfragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case UserWebfragment.MSG_SWITCH_ACCOUNT:
                boolean isPaymentActivity = false;
                // A detached fragment has no activity, so the check fails and the SjyxSDK branch
                // is taken.
                if (fragment.getActivity() != null && fragment.getActivity().getIntent().getBooleanExtra("isPaymentActivity", false)) {
                    isPaymentActivity = true;
                }

                if (isPaymentActivity) {
                    fragment.getActivity().setResult(49001);
                } else {
                    SjyxSDK.getInstance().send(3, "切换账号", 500);
                }
                fragment.closePage();
                break;
        }
    }
}
