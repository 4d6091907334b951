/*
 * Passed as the DialogClickListener of the loading dialog built in WebPayFragment.showLoading, and
 * keeps a reference to that fragment.
 */
package com.galneza.module.pay.checkout;

import android.view.View;

import com.galneza.wight.DialogClickListener;

class DialogViewClickListener implements DialogClickListener {

    final WebPayFragment fragment;

    DialogViewClickListener(WebPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onViewClick(View clickedView) {
    }
}
