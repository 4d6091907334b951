/*
 * Hosts password recovery as three pages (contact, phone reset and security question) stacked in
 * one FrameLayout and switched by a radio-button tab bar through FindPwdTabListener. onCreateView
 * builds the pages and registers this fragment as their click listener and callback. It also
 * stores them in panels, whose order decides which page gets a click first. Page actions are
 * forwarded to the RecoveryPresenter, and its results come back through the FindPwdView methods.
 * Those show toasts, hide the shared loading dialog, start the code countdown or leave the screen.
 * currentTab is kept between tab changes and applied again on each onResume.
 */
package com.galneza.module.account.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galneza.config.AppConfig;
import com.galneza.module.BaseFragment;
import com.galneza.module.account.controller.FindPwdController;
import com.galneza.module.account.presenter.FindPwdView;
import com.galneza.module.account.presenter.RecoveryPresenter;
import com.galneza.module.recovery.BasePage;
import com.galneza.module.recovery.ContactListener;
import com.galneza.module.recovery.ContactPage;
import com.galneza.module.recovery.PhoneResetListener;
import com.galneza.module.recovery.PhoneResetPage;
import com.galneza.module.recovery.SecurityCallback;
import com.galneza.module.recovery.SecurityQuestionPage;
import com.galneza.utils.AppUtil;
import com.galneza.utils.ResourceHelper;
import com.galneza.wight.LoadingDialog;
import com.galneza.wight.LoadingDialogBuilder;

import java.util.ArrayList;
import java.util.List;

public class FindPwdFragment extends BaseFragment implements View.OnClickListener, FindPwdView, ContactListener, PhoneResetListener,
        SecurityCallback {
    private TextView titleView;
    private RadioGroup tabGroup;
    private FrameLayout container;

    /**
     * Set only through setPresenter. CancelClickListener also reads it directly.
     */
    RecoveryPresenter presenter;
    /**
     * The phone and security pages are also kept outside panels, so onCodeSent can start the
     * countdown and showOptions can reach the security page.
     */
    PhoneResetPage phonePanel;
    SecurityQuestionPage securityPanel;

    /**
     * Filled in onCreateView in the order contact, phone, security. onClick offers clicks in this
     * order, and onDestroy empties the list.
     */
    private final List<BasePage> panels = new ArrayList<>(3);
    private LinearLayout.LayoutParams containerParams;
    /**
     * Built on the first showLoading and reused after that. It is null until then, and hideLoading
     * allows for that.
     */
    private LoadingDialog loadingDialog;

    /**
     * Tab indices passed to each page's setTabIndex and onSelected; refreshTab maps them to
     * titles.
     */
    static final int TAB_PHONE = 1;
    static final int TAB_SECURITY = 2;
    static final int TAB_CUSTOM = 3;

    private ImageView backButton;
    /**
     * Username and new password from the last reset submitted by either path, stored before the
     * presenter call.
     */
    public String username;
    public String password;
    /**
     * Online service address from AppConfig.configMap. When it is empty, the third tab is hidden
     * and FindPwdTabListener opens nothing.
     */
    String serviceUrl;
    /**
     * Selected tab, updated by FindPwdTabListener and applied again in onResume; it starts on the
     * phone page.
     */
    int currentTab = TAB_PHONE;

    /**
     * The controller instance is not kept; presenter is assigned only through setPresenter.
     */
    public FindPwdFragment() {
        new FindPwdController(this);
    }

    /**
     * Tells every page which tab is active, then sets the matching title; an index outside 1 to 3
     * leaves the title unchanged. titleView and panels are filled in onCreateView, so that must
     * run first.
     */
    void refreshTab(int currentTab) {
        for (int i = 0; i < panels.size(); i++) {
            panels.get(i).onSelected(currentTab);
        }
        switch (currentTab) {
            case TAB_PHONE:
                titleView.setText("手机找回");
                break;
            case TAB_SECURITY:
                titleView.setText("密保找回");
                break;
            case TAB_CUSTOM:
                titleView.setText("在线客服");
                break;
        }

    }

    /**
     * Only dismisses the loading dialog; the code itself is not shown to the user.
     */
    @Override
    public void onResultCode(int code) {
        hideLoading();
    }

    @Override
    public void setPresenter(RecoveryPresenter presenter) {

        this.presenter = presenter;
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
        hideLoading();
    }

    /**
     * Shows the message, then leaves the screen through the activity's back handling.
     */
    @Override
    public void onFinishWithMessage(String message) {
        showToast(message);
        hideLoading();
        getActivity().onBackPressed();
    }

    @Override
    public void onStateChanged(String errCode, int code, String acc, String msg) {

    }

    /**
     * Forwards the request only; the countdown starts when onCodeSent is called.
     */
    @Override
    public void onSendCode(String userName, String phone) {
        presenter.sendCode(getActivity(), userName, phone);
    }

    @Override
    public void onSubmitWithToken(String userName, String phone, String code, String password) {
        // The loading dialog is shown before the request, so its cancel button can abort it; the
        // result callbacks in this class hide it again.
        showLoading();
        username = userName;
        this.password = password;
        presenter.submitWithToken(getActivity(), userName, phone, code, password);
    }

    @Override
    public void showOptions(String userName, List<String> options) {
        securityPanel.showQuestions(userName, options);
    }

    /**
     * The first call builds the dialog with a cancel button wired to CancelClickListener and
     * setCancelable(false), so the back key cannot dismiss it. Later calls only show it again if
     * it is hidden.
     */
    public void showLoading() {

        if (loadingDialog == null) {
            LoadingDialogBuilder builder = new LoadingDialogBuilder(getActivity());

            builder.setCancelVisible(true).setMessage("加载中...").setTheme(ResourceHelper.getIdentifier(getActivity(), "Sj_MyDialog", "style")).
                    setCancelListener(new CancelClickListener(this));

            loadingDialog = builder.create();
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        } else {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onSubmitWithKey(String userName, String question, String answer, String password) {
        username = userName;
        this.password = password;
        presenter.submitWithKey(getActivity(), userName, question, answer, password);
    }

    @Override
    public void onRequestQuestions(String userName) {
        presenter.loadQuestions(getActivity(), userName);
    }

    @Override
    public void onCodeSent(String message) {
        showToast(message);
        hideLoading();
        // Guards against the callback arriving before onCreateView has built the phone page.
        if (phonePanel != null) {
            phonePanel.startCountdown();
        }
    }

    @Override
    public void dialPhone(String number) {
        // An empty or null number opens nothing. If starting the dial screen with the number
        // throws, a bare dial screen is tried, and the toast appears only if that also fails.
        Intent dialIntent = new Intent("android.intent.action.DIAL");
        try {
            if (!TextUtils.isEmpty(number)) {
                dialIntent.setData(Uri.parse("tel:" + number));
                startActivity(dialIntent);
            }
        } catch (Exception e) {
            try {
                startActivity(new Intent("android.intent.action.DIAL"));
            } catch (Exception ex) {
                showToast("请检查手机是否支持拨号");
                e.printStackTrace();
            }
        }
    }

    @Override
    public void openQqChat(String number) {
        // A null from extractQq is reported as a malformed number; a failure to start the chat
        // link gets a different toast.
        String qqNumber = AppUtil.extractQq(number);
        if (qqNumber != null) {
            try {
                String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNumber;
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                this.showToast("请检查手机是否安装QQ");
            }
        } else {
            showToast("QQ格式错误");
        }
    }

    @Override
    public void openBrowser(String url) {
        presenter.openBrowser(getActivity(), url);
    }

    /**
     * The back button is checked first. Any other id is offered to the pages in panels order until
     * one page's handleClick returns true.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceHelper.getIdentifier(getActivity(), "back", "id")) {
            getActivity().onBackPressed();
            return;
        }

        for (int i = 0; i < panels.size(); i++) {
            if (!panels.get(i).handleClick(id)) {
                continue;
            }
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layouts, views and styles are looked up by resource name at runtime through
        // ResourceHelper.
        View mainView = inflater.inflate(ResourceHelper.getIdentifier(getActivity(), "sjfrg_find_pwd", "layout"), container, false);

        // this.container is the FrameLayout field. The bare container used below is the parent
        // ViewGroup passed in, and that is what each page's buildView receives.
        this.container = (FrameLayout) mainView.findViewById(ResourceHelper.getIdentifier(getActivity(), "fly_container", "id"));
        tabGroup = (RadioGroup) mainView.findViewById(ResourceHelper.getIdentifier(getActivity(), "rbgp_reg", "id"));
        titleView = (TextView) mainView.findViewById(ResourceHelper.getIdentifier(getActivity(), "tv_Title", "id"));
        backButton = (ImageView) mainView.findViewById(ResourceHelper.getIdentifier(getActivity(), "back", "id"));
        tabGroup.setOnCheckedChangeListener(new FindPwdTabListener(this));
        // Each page is built, tagged with its tab index and then stacked full size in the same
        // FrameLayout; what each page shows is left to its onSelected call.
        ContactPage contactPage = new ContactPage(this.getActivity(), AppConfig.serviceQq, AppConfig.servicePhone);
        contactPage.buildView(inflater, container);
        contactPage.setTabIndex(TAB_CUSTOM);
        phonePanel = new PhoneResetPage(this.getActivity());
        phonePanel.buildView(inflater, container);
        phonePanel.setTabIndex(TAB_PHONE);

        securityPanel = new SecurityQuestionPage(this.getActivity());
        securityPanel.buildView(inflater, container);
        securityPanel.setTabIndex(TAB_SECURITY);

        containerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.container.addView(contactPage.getContentView(), containerParams);
        this.container.addView(phonePanel.getContentView(), containerParams);
        this.container.addView(securityPanel.getContentView(), containerParams);

        // This fragment is each page's click listener and callback, so page buttons reach onClick
        // and page actions reach the listener methods above.
        contactPage.setClickListener(this);
        contactPage.setListener(this);
        phonePanel.setClickListener(this);

        phonePanel.setListener(this);

        securityPanel.setClickListener(this);
        securityPanel.setCallback(this);
        backButton.setOnClickListener(this);

        // This order fixes the order in which onClick offers clicks to the pages.
        panels.add(contactPage);
        panels.add(phonePanel);
        panels.add(securityPanel);

        // The key is read only when present, so without it serviceUrl stays null, which
        // TextUtils.isEmpty treats as empty.
        if (AppConfig.configMap.containsKey("service_url")) {
            serviceUrl = (String) AppConfig.configMap.get("service_url");
        }//在线客服地址

        // Child index 2 is taken as the online service tab; the size check skips layouts with
        // fewer than three children.
        if (tabGroup.getChildCount() > 2) {
            if (!TextUtils.isEmpty(serviceUrl)) {
                tabGroup.getChildAt(2).setVisibility(View.VISIBLE);
            } else {
                tabGroup.getChildAt(2).setVisibility(View.GONE);
            }
        }
        return mainView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each non-null page is destroyed, then the list is cleared so no destroyed page is
        // reached later.
        for (int i = 0; i < panels.size(); i++) {
            if (panels.get(i) != null) {
                panels.get(i).onDestroy();
            }
        }
        panels.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so the title and page selection match
        // currentTab.
        refreshTab(currentTab);
    }
}
