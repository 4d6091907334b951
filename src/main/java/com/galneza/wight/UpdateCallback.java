/*
 * Receives the three button actions of UpdateDialog: update, close and next.
 */
package com.galneza.wight;

import android.view.View;

public interface UpdateCallback {

    void onUpdateClick(View v);

    void onCloseClick(View v);

    void onNextClick(View v);

}
