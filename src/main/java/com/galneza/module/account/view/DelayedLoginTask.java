package com.galneza.module.account.view;

/**
 * Logs in with the remembered account once the delay has passed.
 */
class DelayedLoginTask implements Runnable {
    final LoginFragment fragment;
    final String account;
    final String password;

    DelayedLoginTask(LoginFragment fragment, String account, String password) {
        this.fragment = fragment;
        this.account = account;
        this.password = password;
    }

    @Override
    public void run() {
        // The fragment may have left its activity while the task waited, and then nothing is sent.
        if (fragment.getActivity() != null) {
            // 1500 reports the wait that came before this run.
            fragment.presenter.login(fragment.getActivity(), fragment.loginInfo, account, password, 1500);
        }
    }
}
