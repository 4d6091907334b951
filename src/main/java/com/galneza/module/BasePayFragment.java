package com.galneza.module;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galneza.common.PaymentInfo;

/**
 * Base of the pay fragments. The payment comes from the activity's "sj_pay_info" extra, which
 * PaymentActivity has completed before it adds the fragment.
 */
public class BasePayFragment extends Fragment {
    public static final String PAY_INFO = "sj_pay_info";

    protected Activity activity;
    public PaymentInfo paymentInfo;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // A payment set before attaching wins over the intent extra.
        if (paymentInfo == null) {
            // This stays null if the activity was started without the extra.
            paymentInfo = activity.getIntent().getParcelableExtra(PAY_INFO);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Subclasses override onCreateContentView instead; its default of null leaves the fragment
        // with no view.
        return onCreateContentView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // activity was set in onAttach, which runs before this.
        String title = getTitle();
        if (title != null) {
            activity.setTitle(title);
        }
    }

    /**
     * The fragment's content; subclasses that don't override onCreateView build it here.
     */
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /**
     * The title given to the activity, or null to keep its own.
     */
    public String getTitle() {
        return null;
    }

    /**
     * Keeps the changed payment (for example with a coupon) and writes it back to the activity's
     * intent, as PaymentActivity does.
     */
    public void setPaymentInfo(PaymentInfo paymentInfo) {
        this.paymentInfo = paymentInfo;
        // Before attach only the field is set, and onAttach then keeps it instead of reading the
        // intent.
        if (activity != null) {
            activity.getIntent().putExtra(PAY_INFO, paymentInfo);
        }
    }

    public void showToast(String message) {
        if (activity != null) {
            // This reuses BaseFragment's task, so it may be called from any thread.
            activity.runOnUiThread(new BaseFragment.ToastTask(activity, message));
        }
    }

    /**
     * Replaces this fragment in its container; with addToBackStack, Back returns to this one.
     */
    public void showFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(getId(), fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /**
     * Closes the pay page.
     */
    public void close() {
        if (activity != null) {
            activity.finish();
        }
    }
}
