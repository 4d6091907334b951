/*
 * WebView client for the user page. After the first page load it jumps the page's script to the
 * requested tab and shows the WebView, and it refuses pages with certificate errors. It also sorts
 * navigation: APK links are downloaded, local app files and server pages stay in this WebView, and
 * anything else goes to an external app.
 */
package com.galneza.module.user.fragment;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galneza.remote.RemoteService;
import com.galneza.utils.PayInstallHelper;
import com.galneza.utils.Logger;

public class SjWebViewClient extends WebViewClient {
    final UserWebfragment fragment;

    public SjWebViewClient(UserWebfragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // tabJumpDone limits this to one jump per fragment, since later loads in this WebView also
        // finish here; a non-empty "tab" argument from newInstance replaces the default notice
        // tab.
        if (!fragment.tabJumpDone) {
            if (fragment.getArguments() != null && !TextUtils.isEmpty(fragment.getArguments().getString("tab"))) {
                fragment.currentTab = fragment.getArguments().getString("tab");
            }
            fragment.jumpToTab(fragment.currentTab);
            fragment.tabJumpDone = true;
            fragment.webView.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        Logger.debug(error);
        super.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Reject pages whose certificate could not be verified
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.e("kk", "" + url);
        if (TextUtils.isEmpty(url)) {
            return super.shouldOverrideUrlLoading(view, url);
        }
        if (url.endsWith(".apk")) {
            fragment.showToast("开始下载...");
            new PayInstallHelper(fragment.getActivity(), null).downloadApk(fragment.getActivity(), url);
            // Returning false lets the WebView go on handling the URL itself after the download
            // starts.
            return false;
        } else if (url.startsWith("file://" + fragment.getActivity().getFilesDir()) || url.startsWith(RemoteService.getBaseUrl())) {
            view.loadUrl(url);
            return true;
        } else {
            // Other addresses open in the browser, away from the page's JavaScript interface.
            try {
                fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A failed launch is only printed and still returns true, so the WebView stays on the
            // current page.
            return true;
        }
    }
}
