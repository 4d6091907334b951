package com.galneza.remote.subscriber;

import com.galneza.remote.subscriber.response.ApiResponse;
import com.galneza.utils.Logger;

import java.io.IOException;

import retrofit2.Response;
import rx.Subscriber;

/**
 * Receives one backend answer on the main thread. Before onError, RemoteService hands a failed
 * request to networkError (no answer), clientError (HTTP 4xx) or serverError (HTTP 5xx).
 */
public abstract class BaseSubscriber<T> extends Subscriber<ApiResponse<T>> {

    /**
     * The arguments (a key, path or URL, and a token, as each caller has them) are not needed:
     * RemoteService sends each call's own arguments.
     */
    public BaseSubscriber(String uri, String token) {
    }

    /**
     * Default handlers only log; subclasses override them to tell the user. Here the request got
     * no HTTP answer at all.
     */
    public void networkError(IOException e) {
        Logger.warn("network error: " + e);
    }

    /**
     * code() is the HTTP status (4xx), not the code inside ApiResponse.
     */
    public void clientError(Response<?> response) {
        Logger.warn("client error: " + response.code());
    }

    /**
     * code() is the HTTP status (5xx).
     */
    public void serverError(Response<?> response) {
        Logger.warn("server error: " + response.code());
    }
}
