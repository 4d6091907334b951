package com.galneza.common;

/**
 * The game's callback for the exit dialog: confirmed or cancelled.
 */
public interface ExitListener {

    /**
     * Exit was confirmed; GameActivity finishes itself here.
     */
    void ExitSuccess(String msg);

    /**
     * Exit was cancelled; the game keeps running.
     */
    void fail(String msg);
}
