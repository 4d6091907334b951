/*
 * Chrome client for the web dialog activity. Its progress and title callbacks defer to the default
 * WebChromeClient behaviour, and the activity is kept in a field.
 */
package com.galneza.component;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebDialogChromeClient extends WebChromeClient {
    final WebDialogActivity activity;

    WebDialogChromeClient(WebDialogActivity webDialogActivity) {
        this.activity = webDialogActivity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);

    }
}
