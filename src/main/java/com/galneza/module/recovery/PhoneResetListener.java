package com.galneza.module.recovery;

/**
 * Receives the phone reset page's requests.
 */
public interface PhoneResetListener {

    /**
     * Asks for a code sent to the phone.
     */
    void onSendCode(String userName, String phone);

    /**
     * Sets the new password with the code.
     */
    void onSubmitWithToken(String userName, String phone, String code, String password);
}
