package com.galneza.remote.core;

/**
 * A Retrofit declaration of backend calls; RemoteManager.getService makes one.
 */
public interface RemoteProvider {
}
