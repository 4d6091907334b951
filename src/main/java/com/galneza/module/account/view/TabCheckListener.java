/*
 * Maps the registration RadioGroup's checked button to a tab. The phone or account radio id is
 * looked up by name on every change, then sets currentTab and applies it through selectTab. Other
 * ids are ignored.
 */
package com.galneza.module.account.view;

import android.widget.RadioGroup;

import com.galneza.utils.ResourceHelper;

class TabCheckListener implements RadioGroup.OnCheckedChangeListener {
    final RegisterFragment owner;

    TabCheckListener(RegisterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == ResourceHelper.getIdentifier(owner.getActivity(), "rbtn_phone_reg", "id")) {
            owner.currentTab = RegisterFragment.TAB_PHONE;
            owner.selectTab(owner.currentTab);
        } else if (checkedId == ResourceHelper.getIdentifier(owner.getActivity(), "rbtn_sj_reg", "id")) {
            owner.currentTab = RegisterFragment.TAB_ACCOUNT;
            owner.selectTab(owner.currentTab);
        }
    }
}
