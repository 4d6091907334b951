package com.galneza.common;

/**
 * The game's callback for login, payment and the other SDK calls that answer once.
 */
public interface ApiListenerInfo {

    /**
     * obj depends on the call: a LoginMessageInfo for login, the string "success" from the follow
     * dialog.
     */
    void onSuccess(Object obj);
}
