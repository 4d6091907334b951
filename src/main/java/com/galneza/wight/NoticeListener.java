package com.galneza.wight;

import android.view.View;

/**
 * Button of NoticeDialog. The dialog stays open until the listener dismisses it.
 */
public interface NoticeListener {

    /**
     * Called for the OK button. The dialog is the one clicked and view is the button.
     */
    void onClick(NoticeDialog dialog, View view);
}
