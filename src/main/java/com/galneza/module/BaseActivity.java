package com.galneza.module;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;

/**
 * Base of the SDK's own activities: sets the layout named by getContentViewId and puts fragments
 * into a container of it.
 */
public abstract class BaseActivity extends Activity {

    /**
     * The layout shown by onCreate, so subclasses can look views up right after super.onCreate.
     */
    public abstract int getContentViewId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs right after super.onCreate, so subclasses can look up views once their own
        // super.onCreate returns.
        setContentView(getContentViewId());
    }

    protected void addFragmentToActivity(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        // commit is asynchronous, so the fragment is not yet attached when this method returns.
        fragmentManager.beginTransaction().add(frameId, fragment).commit();
    }

    protected void replaceFragmentToActivity(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        fragmentManager.beginTransaction().replace(frameId, fragment).commit();
    }
}
