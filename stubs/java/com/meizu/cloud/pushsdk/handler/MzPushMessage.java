// Stand-in for the Meizu push SDK's notification message: its content.
package com.meizu.cloud.pushsdk.handler;

public class MzPushMessage {

    private final String content;

    public MzPushMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
