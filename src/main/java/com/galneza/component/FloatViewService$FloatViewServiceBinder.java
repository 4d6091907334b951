package com.galneza.component;

import android.os.Binder;

/**
 * What FloatViewService hands to a client that binds it: the service itself.
 */
public class FloatViewService$FloatViewServiceBinder extends Binder {
    final FloatViewService service;

    public FloatViewService$FloatViewServiceBinder(FloatViewService service) {
        this.service = service;
    }
}
