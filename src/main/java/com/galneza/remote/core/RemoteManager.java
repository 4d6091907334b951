package com.galneza.remote.core;

import com.galneza.remote.RemoteService;

import retrofit2.Retrofit;

/**
 * Makes the Retrofit services, on the backend base URL of the setting.
 */
public class RemoteManager {

    private static RemoteManager instance;

    /**
     * Built once, with the base URL as it is at the first getInstance call. A later value of
     * RemoteService.getBaseUrl does not reach it.
     */
    private final Retrofit retrofit = new Retrofit.Builder().baseUrl(RemoteService.getBaseUrl()).build();

    public static synchronized RemoteManager getInstance() {
        if (instance == null) {
            instance = new RemoteManager();
        }
        return instance;
    }

    public <T extends RemoteProvider> T getService(Class<T> service) {
        return retrofit.create(service);
    }
}
