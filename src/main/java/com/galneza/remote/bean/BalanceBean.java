package com.galneza.remote.bean;

/**
 * The platform coin balance of the account.
 */
public class BalanceBean {

    /**
     * Kept as text, as the answer gives it. There is no setter, so only the answer fills it.
     */
    String balance;

    public String getBalance() {
        return balance;
    }
}
