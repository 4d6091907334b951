/*
 * Hosts a WebView that carries out a web payment inside BasePayFragment. Once the activity is
 * created, the WebView is configured with a placeholder page. For payment type 2, a loading dialog
 * appears and the presenter is asked for pay data. loadPayUrl and onPayError are the PayWebView
 * callbacks that receive the outcome. loadPayUrl sends weixin, alipays and other non-web URLs to
 * external apps and loads http URLs in the WebView.
 */
package com.galneza.module.pay.checkout;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galneza.module.BasePayFragment;
import com.galneza.module.pay.presenter.PayWebPresenter;
import com.galneza.module.pay.view.WebPayPresenter;
import com.galneza.module.pay.view.PayWebView;
import com.galneza.utils.ResourceHelper;
import com.galneza.wight.LoadingDialog;
import com.galneza.wight.LoadingDialogBuilder;

public class WebPayFragment extends BasePayFragment implements PayWebView {

    WebView webView;
    WebPayPresenter presenter;

    LoadingDialog loadingDialog;

    public WebPayFragment() {
        // The new presenter is not stored here. The presenter field is assigned only through
        // setPresenter, which must happen before onActivityCreated calls loadPayData.
        new PayWebPresenter(this);
    }

    private void showLoading(String tips) {
        // The dialog is built once and then reused, so only the first call's tips text is ever
        // shown.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialogBuilder(getActivity())
                    .setCancelable(false)
                    .setMessage(tips)
                    .setStyle(ResourceHelper.getIdentifier(getActivity(), "Sj_MyDialog", "style"))
                    .setClickListener(new DialogViewClickListener(this))
                    .build();
            loadingDialog.show();
        } else {
            loadingDialog.show();
        }
    }

    private void initWebView() {
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setSavePassword(false);
        // JavaScript and automatic window opening are enabled for payment pages, while form and
        // password saving are turned off.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.requestFocus(View.FOCUS_DOWN);
        webView.setOnTouchListener(new WebTouchListener(this));
        webView.setWebViewClient(new WebPayViewClient(this));
        webView.setWebChromeClient(new WebPayChromeClient(this));
        // Placeholder page that stays until a pay URL is loaded.
        webView.loadData("<!DOCTYPE HTML><html><body><div style=\"position:absolute;left:50%;top:50%\"><h1>正在尝试中...</h1></div></body></html>", "text/html", "utf-8");
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceHelper.getIdentifier(getActivity(), "sjfrg_webview", "layout"), container, false);
        webView = (WebView) rootView.findViewById(ResourceHelper.getIdentifier(getActivity(), "wv_pay", "id"));
        return rootView;
    }

    @Override
    public void setPresenter(WebPayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public String getTitle() {
        return "订单";
    }

    @Override
    public void onPayError(String message) {
        dismissLoading();
        showToast(message);
        close();
    }

    /**
     * PayHandler keeps this fragment and calls close or showToast when a result message arrives.
     */
    private Handler payHandler = new PayHandler(this);

    @Override
    public void loadPayUrl(String channelId, String payUrl) {
        dismissLoading();
        if (TextUtils.isEmpty(payUrl)) {
            showToast("加载数据失败...");
            close();
        } else if ("alipayquick".equals(channelId)) {
            openAlipayQuick(payUrl);
        } else if (!openExternalScheme(payUrl)) {
            if (payUrl.startsWith("http")) {
                webView.loadUrl(payUrl);
            }
        }
    }

    void openAlipayQuick(String alipayUrl) {
    }

    // 非网页地址交给外部应用处理，已处理时返回 true
    boolean openExternalScheme(String url) {
        // Returns true for every non-empty non-web URL, even when launching fails, so the caller
        // never loads such a URL in the WebView. It returns false only for empty input or a URL
        // starting with http: or https:.
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("weixin://wap/pay")) {
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    // Adding CATEGORY_BROWSABLE and clearing component and selector limit the
                    // parsed intent to what a browser link may start, not a component named inside
                    // the URI.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                    return true;
                } catch (Exception ex) {
                    System.out.print("3");
                    showToast("请安装微信");
                    ex.printStackTrace();
                    return true;
                }
            } else if (url.startsWith("alipays://")) {
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    getActivity().startActivityIfNeeded(intent, -1);
                    return true;
                } catch (Exception e) {
                    showToast("请安装支付宝");
                    e.printStackTrace();
                    return true;
                }
            } else {
                if (!(url.startsWith("http:") || url.startsWith("https:"))) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initWebView();
        // Only type 2 requests pay data; any other type leaves the placeholder page showing.
        if (paymentInfo.getType() == 2) {
            showLoading("正在加载数据...");
            presenter.loadPayData(paymentInfo);
        }
    }

}
