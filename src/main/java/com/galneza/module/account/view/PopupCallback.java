/*
 * Lets the account list adapter close the fragment's popup and, through refreshAccounts, have the
 * fragment reselect its default account.
 */
package com.galneza.module.account.view;

import com.galneza.module.userlist.AccountPopupCallback;

class PopupCallback implements AccountPopupCallback {
    final AccountLoginFragment fragment;

    PopupCallback(AccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void dismissPopup() {
        fragment.accountPopup.dismiss();
    }

    @Override
    public void refreshAccounts() {
        fragment.selectDefaultAccount();
    }
}
