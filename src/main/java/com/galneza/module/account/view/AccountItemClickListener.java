/*
 * Forwards a tap on a row of the account popup to the fragment's onAccountSelected. It passes
 * along the adapter the popup was built with, so the fragment can map the row position to a stored
 * cid entry or a saved account.
 */
package com.galneza.module.account.view;

import android.view.View;
import android.widget.AdapterView;

import com.galneza.module.userlist.UserListAdapter;

class AccountItemClickListener implements AdapterView.OnItemClickListener {
    final AccountLoginFragment fragment;
    final UserListAdapter adapter;

    AccountItemClickListener(AccountLoginFragment fragment, UserListAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.onAccountSelected(adapter, position);
    }
}
