/*
 * Shows the page from the "linkUrl" extra in a transparent WebView and lets the page call into the
 * app through a JavaScript bridge named SijiuJSInterface. Through the bridge the page can close
 * this activity, get account and device parameters as JSON, or open the wallet or game-over page
 * in WebViewActivity for the logged-in user.
 */
package com.galneza.component;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.galneza.config.AppConfig;
import com.galneza.config.ChannelConfig;
import com.galneza.module.BaseActivity;
import com.galneza.remote.bean.AccountParams;
import com.galneza.user.UserInfo;
import com.galneza.user.UserManager;
import com.galneza.utils.DeviceInfo;
import com.galneza.utils.PVStatistics;
import com.galneza.utils.ResourceHelper;

public class WebDialogActivity extends BaseActivity {

	WebView mWebView;

	@Override
	public int getContentViewId() {
		return ResourceHelper.getIdentifier(this, "sjactivity_dialog_web_view",
				"layout");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The WebView is configured before loadUrl, so the bridge and clients are attached before
		// the first page loads.
		mWebView = findViewById(ResourceHelper
				.getId(this, "result_url"));
		initWebview();
		String url = getIntent().getStringExtra("linkUrl");
		mWebView.loadUrl(url);
	}

	private void initWebview() {
		// Remote debugging of page content is enabled only for debuggable builds, and only from
		// KitKat, where setWebContentsDebuggingEnabled exists.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
				WebView.setWebContentsDebuggingEnabled(true);
			}
		}
		// Color 0 is fully transparent, so the page draws over whatever is behind the dialog.
		mWebView.setBackgroundColor(0); // 设置背景色
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setUseWideViewPort(true);// 可任意比例缩放
		webSettings.setDefaultTextEncodingName("UTF-8");// 设置编码格式
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setBlockNetworkImage(false);
		webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
		webSettings.setAppCachePath(this.getDir("appcache", 0).getPath());
		mWebView.setWebChromeClient(new WebDialogChromeClient(this));
		mWebView.setWebViewClient(new WebDialogViewClient(this));
		mWebView.addJavascriptInterface(new SjJavaScriptInterface(this),
				"SijiuJSInterface");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public class SjJavaScriptInterface {

		final WebDialogActivity activity;

		Gson gson;

		public SjJavaScriptInterface(WebDialogActivity activity) {
			super();
			this.activity = activity;
			gson = new Gson();
		}

		@JavascriptInterface
		public void closeWindow() {
			activity.finish();
		}

		@JavascriptInterface
		public String getAccountParam() {
			AccountParams mAccountParams = new AccountParams();
			mAccountParams.d = AppConfig.appId + "";
			mAccountParams.a = "2";
			mAccountParams.e = ChannelConfig.channelId;
			mAccountParams.c = "8.3";
			mAccountParams.f = AppConfig.EncryptToken;
			if (UserManager.getInstance().getCurrentUser() != null) {
				mAccountParams.b = UserManager.getInstance().getCurrentUser().uid;
			}
			mAccountParams.g = AppConfig.version;
			mAccountParams.j = AppConfig.packageName;
			try {
				mAccountParams.h = new DeviceInfo(activity).getOaid();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mAccountParams.k = AppConfig.extraInfo;
			return gson.toJson(mAccountParams);
		}

		@JavascriptInterface
		public void openWallet() {
			UserInfo user = UserManager.getInstance().getCurrentUser();
			if (null != user) {
				PVStatistics pv = PVStatistics.getInstance(activity);
				pv.push("click_mycard");
				String linkUrl = AppConfig.walletUrl;
				Intent intent = new Intent(activity, WebViewActivity.class);
				intent.putExtra("linkUrl", linkUrl);
				intent.putExtra("uid", user.uid);
				activity.startActivity(intent);
			}
		}

		@JavascriptInterface
		public void gameOver() {
			UserInfo user = UserManager.getInstance().getCurrentUser();
			if (null != user) {
				String linkUrl = AppConfig.gameOverUrl;
				Intent intent = new Intent(activity, WebViewActivity.class);
				intent.putExtra("linkUrl", linkUrl);
				intent.putExtra("uid", user.uid);
				activity.startActivity(intent);
			}
		}

	}
}
