/*
 * WebViewClient for PrivacyDialog that keeps a reference to the dialog and leaves page-finished
 * handling at the default behavior.
 */
package com.galneza.wight;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class PrivacyWebViewClient extends WebViewClient {

    final PrivacyDialog owner;

    PrivacyWebViewClient(PrivacyDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

}
