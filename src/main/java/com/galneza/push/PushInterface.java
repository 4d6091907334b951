package com.galneza.push;

import android.app.Application;

import java.util.List;

/**
 * A phone maker's push channel, as PushClient drives it.
 */
public interface PushInterface {

    /**
     * Asked before init; PushClient calls init only when this answers true.
     */
    boolean isSupport(Application application);

    void init(Application application);

    void setAlias(String alias);

    void unsetAlias(String alias);

    void subscribedTopic(String topic);

    void subscribedTopics(List<String> topics);

    void unSubTopic(String topic);

    void unSubTopics(List<String> topics);

    int getPlatform();

    /**
     * PushClient tags the device only once this answers true.
     */
    boolean isRegister();

    String getRegId();

    String getAppId();
}
