package com.galneza.module.userlist;

/**
 * The owner of the account popup, told when a saved account is deleted from it.
 */
public interface AccountPopupCallback {

    /**
     * The last account is gone: closes the popup.
     */
    void dismissPopup();

    /**
     * An account is gone: refreshes the accounts shown outside the popup.
     */
    void refreshAccounts();
}
