package com.galneza.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Pauses and resumes the play-time monitor with the game's activities.
 */
class PlayTimeLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    final PlayTimeMonitor monitor;

    PlayTimeLifecycleCallbacks(PlayTimeMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Only resume and pause reach the monitor; the other lifecycle steps leave it unchanged.
        monitor.onActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // When one game activity replaces another, its pause comes before the next activity's
        // resume.
        monitor.onActivityPaused(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
