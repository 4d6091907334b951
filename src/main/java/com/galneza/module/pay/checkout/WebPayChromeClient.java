package com.galneza.module.pay.checkout;

import android.webkit.WebChromeClient;

/**
 * Default chrome behaviour (JavaScript dialogs, progress) for the pay WebView.
 */
class WebPayChromeClient extends WebChromeClient {
    /**
     * Set once; no callback is overridden, so the WebChromeClient defaults apply.
     */
    final WebPayFragment fragment;

    WebPayChromeClient(WebPayFragment fragment) {
        this.fragment = fragment;
    }
}
