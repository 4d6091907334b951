package com.galneza.module;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.widget.Toast;

/**
 * Base of the login and user-centre fragments.
 */
public class BaseFragment extends Fragment {

    /**
     * Public and safe from any thread: the user centre's JavaScript interface calls it from the
     * WebView's bridge thread.
     */
    public void showToast(final String message) {
        final Activity activity = getActivity();
        // A detached fragment has no activity, so the toast is dropped.
        if (activity != null) {
            activity.runOnUiThread(new ToastTask(activity, message));
        }
    }

    /**
     * Replaces this fragment in its container; with addToBackStack, Back returns to this one.
     */
    public void switchFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // getId is the container this fragment sits in, so the new fragment takes its place.
        transaction.replace(getId(), fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /**
     * Finishes the activity that holds this fragment.
     */
    public void closePage() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Static, so the task holds no fragment, only the activity until it runs.
     */
    static class ToastTask implements Runnable {
        final Activity activity;
        final String message;

        ToastTask(Activity activity, String message) {
            this.activity = activity;
            this.message = message;
        }

        @Override
        public void run() {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }
}
