package com.galneza.module.user.fragment;

import android.net.http.SslError;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galneza.utils.PayInstallHelper;
import com.galneza.utils.Logger;

public class SjWebViewClient extends WebViewClient {
    final UserWebfragmentV2 fragment;

    public SjWebViewClient(UserWebfragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (!fragment.tabJumpDone) {
            if (fragment.getArguments() != null && !TextUtils.isEmpty(fragment.getArguments().getString("tab"))) {
                fragment.currentTab = fragment.getArguments().getString("tab");
            }
            fragment.jumpToTab(fragment.currentTab);
            fragment.tabJumpDone = false;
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
            return false;
        } else {
            view.loadUrl(url);
            return true;
        }
    }
}
