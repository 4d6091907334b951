package com.galneza.module.pay.checkout;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galneza.utils.Logger;

/**
 * Pay pages load http(s) links in place; other schemes (WeChat, Alipay ...) go to their apps.
 */
class WebPayViewClient extends WebViewClient {
    final WebPayFragment fragment;

    WebPayViewClient(WebPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every navigation is logged before the fragment decides on it.
        Logger.log("pay url " + url);
        // Returning true stops the WebView from loading url itself; openExternalScheme's answer
        // decides that.
        return fragment.openExternalScheme(url);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // A page whose certificate cannot be verified is not loaded.
        handler.cancel();
    }
}
