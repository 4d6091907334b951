/*
 * Handles the two buttons of the login-prompt dialog that DialogQueue shows. Both buttons clear
 * dialogShowing, close the dialog and advance the queue, and accept first opens the user screen
 * for "account". AccountDismissListener clears the flag but never advances, so each button path
 * calls showNext itself.
 */
package com.galneza.controller;

import android.content.Intent;
import android.view.View;

import com.galneza.component.UserActicity;
import com.galneza.utils.ResourceHelper;
import com.galneza.wight.AccountTipDialog;
import com.galneza.wight.AccountTipListener;

class AccountDialogClickListener implements AccountTipListener {

    @Override
    final public void onClick(AccountTipDialog dialog, View view) {
        int clickId = view.getId();
        // Views are matched by resource name each time a click arrives, and a click on any other
        // view does nothing.
        if (clickId == ResourceHelper.getIdentifier(controller.activity, "btn_cancel", "id")) {
            controller.dialogShowing = false;
            dialog.dismiss();
            controller.showNext();
        } else if (clickId == ResourceHelper.getIdentifier(controller.activity, "btn_accept", "id")) {
            controller.dialogShowing = false;
            dialog.dismiss();
            // The new-task flag lets the screen start from the stored activity, and the other flag
            // keeps it out of the recents list.
            Intent userIntent = UserActicity.getCreateIntent(controller.activity, "account")
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            controller.activity.startActivity(userIntent);
            controller.showNext();
        }
    }

    final DialogQueue controller;

    AccountDialogClickListener(DialogQueue controller) {
        this.controller = controller;
    }
}
