package com.galneza.module;

/**
 * Continues a payment once the checks before it have passed.
 */
public interface PayCallback {
    /**
     * Called once the checks have passed, and the payment goes on from here.
     */
    void proceed();
}
