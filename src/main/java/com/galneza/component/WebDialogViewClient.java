/*
 * Web view client for the web dialog activity. Load errors are logged and passed to the default
 * handling, and SSL errors cancel the load. Every link the page navigates to is sent to the system
 * as an ACTION_VIEW intent instead of loading in the view.
 */
package com.galneza.component;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galneza.utils.Logger;

class WebDialogViewClient extends WebViewClient {
    final WebDialogActivity activity;

    WebDialogViewClient(WebDialogActivity webDialogActivity) {
        this.activity = webDialogActivity;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        Logger.error(error);
        super.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling stops the page with the certificate error from loading, and there is no
        // proceed path.
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.log(" url + " + url);
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        } catch (Exception e) {
            // urls that no app can open are ignored
        }
        // Returning true tells the WebView the navigation is handled. The view never loads the
        // link itself, even when starting the activity threw.
        return true;
    }
}
