package com.galneza.common;

/**
 * The game's callback for a logout or account switch made inside the SDK.
 */
public interface UserApiListenerInfo {

    /**
     * obj is whatever the SDK sends with the logout; the example game only prints it.
     */
    void onLogout(Object obj);
}
