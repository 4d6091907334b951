package com.galneza.component;

import android.os.Binder;

/**
 * What FloatViewService hands to a client that binds it: the service itself.
 */
public class FloatViewServiceBinder extends Binder {
    /**
     * Package-private, so only classes in com.galneza.component can reach the service through the
     * binder.
     */
    final FloatViewService service;

    public FloatViewServiceBinder(FloatViewService service) {
        this.service = service;
    }
}
