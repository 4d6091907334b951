package com.galneza.utils;

import android.view.View;

import com.galneza.config.AppConfig;
import com.galneza.wight.DialogClickListener;

class ResultDialogListener implements DialogClickListener {
	final PayInstallHelper owner;
    final String url;
    ResultDialogListener(PayInstallHelper owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void onViewClick(View v) {
        // Ids are resolved by name on every click. With a null context every lookup gives -1.
        if (v.getId() == ResourceHelper.getIdentifier(owner.context, "resultbutton", "id")) {
            owner.downloadApk(owner.context, url);
            owner.dialog.dismiss();
        } else if (v.getId() == ResourceHelper.getIdentifier(owner.context, "resultbutton_e", "id")) {
            	// Sets exitAfterPay and closes the dialog without downloading.
            	AppConfig.exitAfterPay = true;
                owner.dialog.dismiss();
        } else if (v.getId() == ResourceHelper.getIdentifier(owner.context, "loginbutton", "id")) {
            // Starts the download but leaves the dialog open, unlike resultbutton.
            owner.downloadApk(owner.context, url);
        }
    }
}
