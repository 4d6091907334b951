/*
 * Holds the credentials and delay captured when a login is scheduled, and passes them to the
 * fragment's presenter when the handler runs it. The presenter and loginInfo are read at run time,
 * not when the login is scheduled.
 */
package com.galneza.module.account.view;

class LoginRunnable implements Runnable {
    final AccountLoginFragment fragment;
    final String username;
    final String password;
    final int timeout;

    LoginRunnable(AccountLoginFragment fragment, String username, String password, int timeout) {
        this.fragment = fragment;
        this.username = username;
        this.password = password;
        this.timeout = timeout;
    }

    @Override
    public void run() {
        fragment.loginPresenter.login(fragment.getActivity(), fragment.loginInfo, username, password, timeout);
    }
}
