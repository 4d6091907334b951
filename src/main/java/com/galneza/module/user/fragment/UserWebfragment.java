/*
 * Fragment that shows the user center as a locally stored HTML page in a WebView. onCreate
 * prepares the prefs cache and package name, onCreateView inflates the layout and configures the
 * WebView with both JavaScript bridges, and onActivityCreated loads the index file.
 * SjWebViewClient then jumps to the requested tab once the page finishes. Bridge calls reach back
 * into its package-private fields, and UserFragmentHandler on the main looper performs the delayed
 * account switch.
 */
package com.galneza.module.user.fragment;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.galneza.module.BaseFragment;
import com.galneza.module.point.FloatViewManager;
import com.galneza.module.point.IndexFileFilter;
import com.galneza.utils.CryptoUtils;
import com.galneza.utils.Logger;
import com.galneza.utils.PVStatistics;
import com.galneza.utils.ResourceHelper;
import com.galneza.utils.SharedPrefsCache;

import java.io.File;

public class UserWebfragment extends BaseFragment implements View.OnClickListener {
    static final int MSG_SWITCH_ACCOUNT = 1;
    /**
     * Static, set in onCreate, and read only by findActionUrl to build the page directory name.
     */
    private static String packageName;
    public static final String TAB_NOTICE = "notice";
    public static final String TAB_ACCOUNT = "account";
    boolean tabJumpDone = false;
    /**
     * Tab passed to appJumpToTab; it stays TAB_NOTICE unless the "tab" argument replaces it.
     */
    String currentTab = TAB_NOTICE;
    WebView webView;
    SharedPrefsCache appCache;
    /**
     * Set by switchLogin and consumed in onResume; openAppUrl reads it to cancel the delayed
     * switch message.
     */
    boolean pendingTabSwitch;
    private ImageView closeButton;
    /**
     * Bound to the main looper, so messages and runnables sent from bridge threads are handled on
     * the UI thread.
     */
    Handler handler = new UserFragmentHandler(this, Looper.getMainLooper());
    private View linearLayout;
    private String tabName;


    /**
     * Stores the tab name under "tab", the argument SjWebViewClient reads on the first page load.
     */
    public static UserWebfragment newInstance(String name) {
        Bundle arg = new Bundle();
        arg.putString("tab", name);
        UserWebfragment fragment = new UserWebfragment();
        fragment.setArguments(arg);
        return fragment;
    }

    private void loadInitialUrl() {
        webView.loadUrl(findActionUrl());
    }

    private String findActionUrl() {
        String packageNamehashCode = "user";
        try {
            packageNamehashCode = CryptoUtils.md5(packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String fileRootPath = getActivity().getFilesDir() + File.separator + "49app" + File.separator + "." + packageNamehashCode;
        File file = new File(fileRootPath);
        if (file.exists()) {
            String[] actionFile = file.list(new IndexFileFilter(FloatViewManager.getInstance()));
            if (actionFile != null && actionFile.length > 0) {
                String actionUrl = "file://" + fileRootPath + File.separator + actionFile[0];
                Logger.info("actionurl ============> " + actionUrl);
                return actionUrl;
            } else {
                return null;
            }
        }
        return null;
    }

    final void jumpToTab(String tab) {
        webView.loadUrl("javascript:appJumpToTab('" + tab + "')");
    }

    private void setupWebView() {
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setSavePassword(false);
        // JavaScript must be on for both bridges and for jumpToTab.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.requestFocus(View.FOCUS_DOWN);

        webView.setWebViewClient(new SjWebViewClient(this));
        webView.setWebChromeClient(new WebChromeClient());
        // The page reaches SjJavaScriptInterface as SijiuJSInterface and the statistics object as
        // PVStatistics.
        webView.addJavascriptInterface(new SjJavaScriptInterface(this), "SijiuJSInterface");
        webView.addJavascriptInterface(PVStatistics.getInstance(getActivity()), "PVStatistics");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading here, after onCreateView has configured the WebView, puts the client and bridges
        // in place before the first page runs.
        loadInitialUrl();
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved through ResourceHelper at runtime; closing pushes a statistic and
        // finishes the whole activity.
        if (v.getId() == ResourceHelper.getIdentifier(getActivity(), "iv_close", "id")) {
            PVStatistics.getInstance(getActivity()).push("get_float_close");
            getActivity().finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appCache = new SharedPrefsCache(getActivity());
        packageName = getActivity().getPackageName();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(ResourceHelper.getIdentifier(getActivity(), "sjfrg_user_v2", "layout"), container, false);
        webView = (WebView) root.findViewById(ResourceHelper.getIdentifier(getActivity(), "webview", "id"));
        closeButton = (ImageView) root.findViewById(ResourceHelper.getIdentifier(getActivity(), "iv_close", "id"));
        linearLayout = root.findViewById(ResourceHelper.getIdentifier(getActivity(), "linear", "id"));
        closeButton.setOnClickListener(this);
        webView.setBackgroundColor(0x00000000);
        webView.getBackground().setAlpha(0);// 设置填充透明度 范围：0-255

        // Only in portrait is the container height forced to the sj_user_height dimension;
        // landscape keeps the layout's own height.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            int height = getResources().getDimensionPixelSize(ResourceHelper.getDimenId(getActivity(), "sj_user_height"));
            linearLayout.getLayoutParams().height = height;
            linearLayout.requestLayout();
        }
        setupWebView();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag first keeps this from firing again on the next resume; send time 0 is
        // already past, so the switch is delivered without delay.
        if (pendingTabSwitch) {
            pendingTabSwitch = false;
            handler.sendEmptyMessageAtTime(MSG_SWITCH_ACCOUNT, 0);
        }
    }

}
