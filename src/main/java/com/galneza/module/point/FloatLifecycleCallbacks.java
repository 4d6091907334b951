/*
 * Activity lifecycle listener that init registers on the Application to keep the floating views in
 * step with the foreground screen. Resume is forwarded for every activity, and
 * handleActivityResumed checks support itself; pause hides the views and destroy removes them, but
 * only for activities that isFloatSupported accepts. Every other lifecycle event is ignored.
 */
package com.galneza.module.point;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Activity生命周期监听
 *
 */
class FloatLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    final FloatViewManager manager;

    FloatLifecycleCallbacks(FloatViewManager manager) {
        this.manager = manager;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        manager.handleActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (manager.isFloatSupported(activity))
            manager.pauseFloatViews(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (manager.isFloatSupported(activity))
            manager.removeFloatViews(activity);
    }
}
