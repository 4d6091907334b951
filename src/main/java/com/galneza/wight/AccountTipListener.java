package com.galneza.wight;

import android.view.View;

/**
 * Buttons of AccountTipDialog; the view is btn_cancel or btn_accept.
 */
public interface AccountTipListener {

    /**
     * The dialog is passed so the listener can dismiss it; a click does not close it.
     */
    void onClick(AccountTipDialog dialog, View view);
}
