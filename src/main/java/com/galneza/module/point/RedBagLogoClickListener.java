/*
 * Opens the red-bag web page when the floating logo is tapped. The click is ignored while the view
 * reports a drag. Otherwise, if a user is logged in, it pushes a click statistic and starts
 * WebViewActivity with the configured red-bag URL and the user's uid as extras.
 */
package com.galneza.module.point;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.galneza.component.WebViewActivity;
import com.galneza.config.AppConfig;
import com.galneza.user.UserInfo;
import com.galneza.user.UserManager;
import com.galneza.utils.Logger;
import com.galneza.utils.PVStatistics;

// ClickListener: on click -> start webview
class RedBagLogoClickListener implements View.OnClickListener {
    final FloatRedBagView redBagView;
    final Context context;

    RedBagLogoClickListener(FloatRedBagView view, Context context) {
        this.redBagView = view;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Skipping clicks while the view's dragging flag is set keeps a move of the logo from also
        // opening the page.
        if (!this.redBagView.dragging) {
            Logger.log("OnClickListener");
            UserInfo userInfo = UserManager.getInstance().getCurrentUser();
            if (userInfo != null) {
                PVStatistics.getInstance(context).push("click_redbag_logo");
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("linkUrl", AppConfig.redBagUrl);
                intent.putExtra("uid", userInfo.uid);
                context.startActivity(intent);
            }
        }
    }
}
