package com.galneza.wight;

import android.view.View;

/**
 * Click on a button of LoadingDialog (its cancel button) or ResultDialog (any of its buttons).
 */
public interface DialogClickListener {

    void onViewClick(View view);
}
