/*
 * Maps the checked radio button to a tab constant on FindPwdFragment, stores it in currentTab and
 * refreshes the pages and title. An id matching none of the three buttons is ignored.
 */
package com.galneza.module.account.view;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.RadioGroup;

import com.galneza.utils.ResourceHelper;

class FindPwdTabListener implements RadioGroup.OnCheckedChangeListener {
    final FindPwdFragment fragment;

    FindPwdTabListener(FindPwdFragment fragment) {
        this.fragment = fragment;
    }

    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == ResourceHelper.getIdentifier(fragment.getActivity(), "rbtn_phone_find", "id")) {
            fragment.currentTab = FindPwdFragment.TAB_PHONE;
            fragment.refreshTab(fragment.currentTab);
        } else if (checkedId == ResourceHelper.getIdentifier(fragment.getActivity(), "rbtn_seurity_find", "id")) {
            fragment.currentTab = FindPwdFragment.TAB_SECURITY;
            fragment.refreshTab(fragment.currentTab);
        } else if (checkedId == ResourceHelper.getIdentifier(fragment.getActivity(), "rbtn_custom", "id")) {
            // The service tab also opens serviceUrl in a browser chooser, but only when the URL is
            // non-empty and some activity can view it. Any exception is swallowed, so the tab
            // switch still stands.
            fragment.currentTab = FindPwdFragment.TAB_CUSTOM;
            fragment.refreshTab(fragment.currentTab);
            try {
                if (!TextUtils.isEmpty(fragment.serviceUrl)) {
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(fragment.serviceUrl));
                    if (i.resolveActivity(fragment.getActivity().getPackageManager()) != null) {
                        fragment.startActivity(Intent.createChooser(i, "请选择浏览器"));
                    }
                }

            } catch (Exception e) {
            }

        }
    }
}
