/*
 * Saves the auto-update check box state: each time the owning UpdateTipsDialog's box changes, the
 * new value is stored through UpdateManager using that dialog's context.
 */
package com.galneza.wight;

import android.widget.CompoundButton;

import com.galneza.utils.UpdateManager;

class AutoUpdateCheckListener implements CompoundButton.OnCheckedChangeListener {

    final UpdateTipsDialog owner;

    AutoUpdateCheckListener(UpdateTipsDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        UpdateManager.getInstance().setAutoUpdate(owner.getContext(), isChecked);
    }
}
