package com.galneza.wight;

import android.widget.CompoundButton;

import com.galneza.utils.UpdateManager;

/**
 * Stores the auto-update checkbox state in UpdateManager as soon as it changes.
 */
class AutoUpdateCheckListener implements CompoundButton.OnCheckedChangeListener {

    final UpdateTipsDialog thiz;

    AutoUpdateCheckListener(UpdateTipsDialog owner) {
        thiz = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Saved through the dialog's context. No confirm step is needed.
        UpdateManager.getInstance().setAutoUpdate(thiz.getContext(), isChecked);
    }
}
