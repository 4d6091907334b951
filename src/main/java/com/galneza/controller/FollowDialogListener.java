package com.galneza.controller;

import android.view.View;

import com.galneza.common.ApiListenerInfo;

/**
 * The follow dialog's follow button reports success to the game's listener, if any.
 */
class FollowDialogListener implements View.OnClickListener {

    /**
     * The listener may be null when the game passed none.
     */
    FollowDialogListener(SjyxSDK sdk, ApiListenerInfo listener) {
        this.sdk = sdk;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener, tapping follow reports nothing.
        if (listener != null) {
            // The game receives the string "success" as obj.
            listener.onSuccess("success");
        }
    }

    final SjyxSDK sdk;
    final ApiListenerInfo listener;
}
