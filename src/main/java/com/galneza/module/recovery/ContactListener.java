package com.galneza.module.recovery;

/**
 * Receives the contact page's requests.
 */
public interface ContactListener {

    /**
     * Asks the host to dial number.
     */
    void dialPhone(String number);

    /**
     * Asks the host to open a QQ chat with number.
     */
    void openQqChat(String number);
}
