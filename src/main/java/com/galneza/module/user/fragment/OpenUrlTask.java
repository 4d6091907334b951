package com.galneza.module.user.fragment;

/**
 * Opens an address in the user centre's WebView. Posted to the WebView because the page calls
 * from the JavaScript bridge thread.
 */
class OpenUrlTask implements Runnable {
    final SjJavaScriptInterface jsInterface;
    final String url;

    OpenUrlTask(SjJavaScriptInterface jsInterface, String url) {
        this.jsInterface = jsInterface;
        this.url = url;
    }

    @Override
    public void run() {
        // Runs on the WebView's thread. It navigates the same WebView away from the current page.
        jsInterface.fragment.webView.loadUrl(url);
    }
}
