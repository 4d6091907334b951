package com.galneza.remote.bean;

/**
 * The real-name check before a payment.
 */
public class RealNameBean {

    /** The account must pass a second real-name check before paying. */
    public boolean secondRealName;
}
