/*
 * Receives the play-time events raised by PlayTimeMonitor.tick.
 */
package com.galneza.utils;

public interface PlayTimeListener {

    void onTips();

    /**
     * tick passes REASON_IN_LIMIT_TIME or REASON_LIMIT_REACHED, and repeats the call on each later
     * tick while the condition holds.
     */
    void onStopPlay(int reason);
}
