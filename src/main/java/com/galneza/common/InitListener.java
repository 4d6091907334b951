package com.galneza.common;

/**
 * The game's callback for the end of SDK initialisation.
 */
public interface InitListener {

    /**
     * Success and fail each carry a message; the example game only prints it.
     */
    void Success(String msg);

    /**
     * Init failed; msg carries the reason text for the game.
     */
    void fail(String msg);
}
