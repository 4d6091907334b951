package com.galneza.remote.bean;

/**
 * A notice of the backend, shown as a web page or text.
 */
public class Notice {

    /**
     * Holds either a page address or plain text. Nothing in this class marks which.
     */
    String content;

    public String getContent() {
        return content;
    }
}
