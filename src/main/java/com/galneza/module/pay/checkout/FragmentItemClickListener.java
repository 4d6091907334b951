/*
 * Forwards a grid item click to PayFragment.handlePayConfig with the PayConfig at the clicked
 * position, so the grid's item order must match fragment.payConfigs.
 */
package com.galneza.module.pay.checkout;

import android.view.View;
import android.widget.AdapterView;

import com.galneza.utils.Logger;

class FragmentItemClickListener implements AdapterView.OnItemClickListener {
    final PayFragment fragment;

    FragmentItemClickListener(PayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.debug("grid onItemClick");
        fragment.handlePayConfig(fragment.payConfigs.get(position));
    }
}
