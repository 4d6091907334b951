package com.galneza.module.pay.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a pay type row's icon and name views.
 */
class PayTypeViewHolder {
    /**
     * Set once in the constructor; the two views are assigned afterwards.
     */
    final PayTypeAdapter adapter;

    ImageView iconView;
    TextView typeView;

    PayTypeViewHolder(PayTypeAdapter adapter) {
        this.adapter = adapter;
    }
}
