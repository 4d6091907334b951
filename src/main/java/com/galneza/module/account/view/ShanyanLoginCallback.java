/*
 * Receives one-key login callbacks for OneKeyLoginTask and routes them to its LoginFragment. Each
 * method does nothing once the fragment has no activity.
 */
package com.galneza.module.account.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.galneza.remote.bean.LoginResult;
import com.galneza.remote.bean.StateEvent;
import com.galneza.remote.subscriber.response.ApiResponse;
import com.galneza.utils.ShanyanManager;
import com.galneza.utils.ShanyanManager.ShanyanCallback;
import com.galneza.utils.SharedPrefsCache;

class ShanyanLoginCallback implements ShanyanCallback {
    final OneKeyLoginTask owner;

    ShanyanLoginCallback(OneKeyLoginTask owner) {
        this.owner = owner;
    }

    /**
     * The auto-register code starts device authorization, code 2 opens the account page, and other
     * codes change nothing. A non-empty message is shown as a toast in every case.
     */
    public void onFail(int code, String msg) {
        if (owner.fragment.getActivity() != null) {
            if (code == ShanyanManager.TYPE_TO_AUTO_REGISTER) {

                owner.fragment.presenter.startAuth(owner.fragment.getActivity());
            } else if (code == 2) {//自动登录界面
                owner.fragment.showLoginPage();
            }
            if (!TextUtils.isEmpty(msg)) {
                Toast.makeText(owner.fragment.getActivity(), msg, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The fragment's content is hidden for the open-page state and shown for any other state. An
     * open-page failure is counted at once; other states wait in eventQueue until the fragment
     * resumes.
     */
    public void onState(int state, String errCode, String msg) {
        if (owner.fragment.getActivity() != null) {
            if (state == ShanyanManager.TYPE_OPEN_PAGE) {
                owner.fragment.contentView.setVisibility(View.GONE);
            } else {
                owner.fragment.contentView.setVisibility(View.VISIBLE);
            }
            StateEvent event = new StateEvent();
            event.state = state;
            event.failCode = errCode;
            event.failMsg = msg;
            if (state == ShanyanManager.TYPE_OPEN_PAGE_FAIL) {
                owner.fragment.dispatchState(event);
            } else {
                owner.fragment.eventQueue.addLast(event);
            }
        }

    }

    /**
     * The result gets the same handling as any login, then '1' is written under shanyan_no_use in
     * the account_file_name store.
     */
    public void onSucceed(ApiResponse<LoginResult> result) {
        if (owner.fragment.getActivity() != null) {
            owner.fragment.handleLoginResult(result);
            new SharedPrefsCache(owner.fragment.getActivity()).putString("account_file_name", "shanyan_no_use", "1");
        }
    }
}
