package com.galneza.wight;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import com.galneza.config.AppConfig;
import com.galneza.utils.AppUtil;
import com.galneza.utils.Logger;

/**
 * A 《...》 title in the real-name regulation text. A tap opens the user agreement page in the
 * browser; without a valid agreement URL it does nothing.
 */
class LinkClickSpan extends ClickableSpan {

    final IdentifyDialog outer;

    LinkClickSpan(IdentifyDialog outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View widget) {
        // A missing or invalid agreement URL makes the tap do nothing.
        if (!AppUtil.isValidUrl(AppConfig.agreementUrl)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.agreementUrl));
            // NEW_TASK lets the browser start from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            outer.getContext().startActivity(intent);
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
