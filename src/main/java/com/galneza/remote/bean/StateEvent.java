package com.galneza.remote.bean;

/**
 * A state of the one-click login screen, with the reason when it failed.
 */
public class StateEvent {

    public int state;
    /**
     * The code is text, so compare codes as strings.
     */
    public String failCode;
    public String failMsg;
}
