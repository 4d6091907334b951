package com.galneza.module.account.view;

import com.galneza.utils.ShanyanManager;

/**
 * Opens the one-click login; its answer comes back through ShanyanLoginCallback.
 */
class OneKeyLoginTask implements Runnable {
    final LoginFragment fragment;

    OneKeyLoginTask(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The fragment may have been detached before this runs; then no one-click login is opened.
        if (fragment.getActivity() != null) {
            ShanyanManager.getInstance().permissionForAuth(fragment.getActivity(), new ShanyanLoginCallback(this));
        }
    }
}
