/*
 * A login screen for signing in with a typed or saved account and password, with a stored
 * third-party (cid) credential, or through QQ or WeChat. onCreateView binds the views and then
 * fills the fields from the last valid saved user, or else from the first stored cid entry; the
 * popup list lets the user pick another. A login press either posts a LoginRunnable on the shared
 * handler after a short delay, under a loading dialog, or asks the presenter for a cid token
 * login. A cid token result comes back through onCidLoginResult and then follows the same account
 * path. The presenter reports through the LoginView callbacks, which dismiss the dialog and then
 * toast an error or save the user and close the page. The useCidLogin flag and selectedCidUser
 * decide which path the login button takes.
 */
package com.galneza.module.account.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galneza.config.AppConfig;
import com.galneza.controller.SjyxSDK;
import com.galneza.module.BaseFragment;
import com.galneza.module.userlist.UserListAdapter;
import com.galneza.module.account.controller.LoginController;
import com.galneza.module.account.presenter.LoginPresenter;
import com.galneza.module.account.presenter.LoginView;
import com.galneza.remote.bean.DeviceAccount;
import com.galneza.remote.bean.LoginResult;
import com.galneza.remote.bean.TokenBean;
import com.galneza.remote.subscriber.response.ApiResponse;
import com.galneza.user.CidAccountStore;
import com.galneza.user.CidLoginUser;
import com.galneza.user.LoginInfo;
import com.galneza.user.UserInfo;
import com.galneza.user.UserManager;
import com.galneza.utils.GameInfoReporter;
import com.galneza.utils.ResourceHelper;
import com.galneza.wight.LoadingDialog;
import com.galneza.wight.LoadingDialogBuilder;

import java.util.ArrayList;
import java.util.List;

public class AccountLoginFragment extends BaseFragment implements View.OnClickListener, LoginView {
    /**
     * Message code that clears the version-tap counter; onVersionTapped schedules it and
     * ResetClickHandler acts on it.
     */
    static final int RESET_CLICKS_MSG = 8741;
    LoginInfo loginInfo;
    LoginPresenter loginPresenter;
    /**
     * Start of the current version-tap run in epoch milliseconds; 0 means no run is in progress.
     */
    long lastClickTime;
    /**
     * The login posted last on handler, kept so the loading dialog's cancel listener can remove it
     * before it runs.
     */
    Runnable loginRunnable;
    ListPopupWindow accountPopup;
    CidAccountStore accountStore;
    /**
     * Carries both the tap-reset message and the delayed login runnables.
     */
    Handler handler = new ResetClickHandler(this);
    /**
     * Taps counted in the current run; see onVersionTapped for how it reaches the toast.
     */
    int clickCount;
    /**
     * Saved account and password users from UserManager, shown in the popup next to cidUsers.
     */
    public List<UserInfo> accountList;
    /**
     * Credentials of the latest attempt; onLoginResult saves these with the returned uid, so they
     * must be set before each login call.
     */
    private String username = "";
    private String password = "";
    /**
     * When true the login button goes through loginWithSavedCid instead of reading the input
     * fields; it is set whenever the fields are filled from a cid entry.
     */
    private boolean useCidLogin = false;
    private boolean delayLogin = false;
    private RegisterFragment registerPage;
    private FindPwdFragment findPasswordPage;
    /**
     * Stored third-party credentials; null when the store reports no paths, which callers treat
     * apart from an empty list.
     */
    private List<CidLoginUser> cidUsers;
    /**
     * The cid entry currently shown; its path is used to delete it from accountStore after a cid
     * login returns.
     */
    private CidLoginUser selectedCidUser;
    /**
     * Platform of the last QQ or WeChat launch, reused by onResume when a retry is flagged.
     */
    private String pendingPlatform;
    private EditText usernameInput;
    private EditText passwordInput;
    private TextView findPwdText;
    private TextView registerText;

    private static final String PASSWORDLESS_LABEL = "- - (免密登录)";
    private TextView tipsText;
    /**
     * Label placed in the disabled password field for cid entries instead of a real password.
     */
    private SpannableStringBuilder hintSpan;
    private FrameLayout versionTapLayout;
    private ImageView pulldownIcon;
    private Button loginButton;
    private TextView loginTextView;
    private RelativeLayout qqContainer;
    private GameInfoReporter thirdPartyLogin;
    private RelativeLayout wechatContainer;
    private ImageView icon49Button;
    private LoadingDialog loadingDialog;
    private ImageView qqIcon;
    private ImageView wechatIcon;
    private RelativeLayout popAnchor;

    /**
     * The controller instance is not kept here; loginPresenter is only assigned through
     * setPresenter.
     */
    public AccountLoginFragment() {
        new LoginController(this);
    }

    /**
     * Rebuilds the popup on every call, so it lists the current accountList and cidUsers. An open
     * popup is dismissed first so two never stack.
     */
    private void showAccountPopup(View v) {
        if ((accountPopup != null) && accountPopup.isShowing()) {
            accountPopup.dismiss();
            accountPopup = null;
        }
        accountPopup = new ListPopupWindow(getActivity());
        UserListAdapter adapter = new UserListAdapter(getActivity(), accountList, new PopupCallback(this));
        adapter.setCidUsers(cidUsers);
        accountPopup.setAdapter(adapter);
        if (getActivity() != null) {
            accountPopup.setBackgroundDrawable(getActivity().getResources().getDrawable(ResourceHelper.getDrawableId(getActivity(), "sj_border_redios")));
        }
        accountPopup.setAnchorView(v);
        accountPopup.setModal(true);
        // The listener gets the same adapter so onAccountSelected can map the clicked position.
        accountPopup.setOnItemClickListener(new AccountItemClickListener(this, adapter));
        accountPopup.show();
    }

    /**
     * A cid row indexes cidUsers with the raw position and switches to cid mode with the label in
     * the password field. Any other row is mapped through toUserListIndex into accountList and
     * switches back to typed-credential mode. The cid branch dismisses the popup even when the
     * entry is null; the account branch dismisses it only when an entry was found.
     */
    void onAccountSelected(UserListAdapter adapter, int position) {
        if (adapter != null) {
            if (adapter.isCidItem(position) && cidUsers != null) {
                selectedCidUser = cidUsers.get(position);
                if (selectedCidUser != null) {
                    // An empty stored name shows a fixed placeholder instead of a blank field.
                    usernameInput.setText(TextUtils.isEmpty(selectedCidUser.userName) ? "第三方账号" : selectedCidUser.userName);
                    passwordInput.setText(hintSpan);
                    useCidLogin = true;
                    refreshAccountHint();
                }
                accountPopup.dismiss();
            } else if (accountList != null) {
                int index = adapter.toUserListIndex(position);
                UserInfo userInfo = accountList.get(index);
                if (userInfo != null) {
                    usernameInput.setText(userInfo.userName);
                    passwordInput.setText(userInfo.password);
                    username = userInfo.userName;
                    password = userInfo.password;
                    accountPopup.dismiss();
                    useCidLogin = false;
                    refreshAccountHint();
                }
            }
        }
    }

    /**
     * Schedules the login rather than running it: the loading dialog appears first, and the
     * presenter call comes after the delay, which is also passed on as the timeout. The delay is
     * normally 1500 ms with the dialog's verify option; with delayLogin set it is 50 ms without
     * it. The previous loginRunnable reference is replaced, so only the latest post can be
     * cancelled from the dialog.
     */
    private void loginWithAccount(String username, String password) {
        // Clears the global interrupted flag before each new attempt.
        AppConfig.loginInterrupted = false;
        int timeout = 1500;
        if (delayLogin) {
            timeout = 50;
            showLoadingDialog(false);
        } else {
            showLoadingDialog(true);
        }
        loginRunnable = new LoginRunnable(this, username, password, timeout);
        handler.postDelayed(loginRunnable, timeout);
    }

    /**
     * The dialog is built once and then reused, so showVerify only takes effect on the first call;
     * later calls just show it again if it is hidden. Back press cannot dismiss it; only its
     * cancel listener or dismissLoadingDialog can.
     */
    private void showLoadingDialog(boolean showVerify) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialogBuilder(getActivity())
                    .setShowProgress(true)
                    .setMessage("登录中...")
                    .setShowVerify(showVerify)
                    .setTheme(ResourceHelper.getIdentifier(getActivity(), "Sj_MyDialog", "style"))
                    .setCancelListener(new LoginDialogListener(this))
                    .build();
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * A cid entry with no stored password logs in by cid and token, answered in onCidLoginResult
     * or onCidLoginFailed. With a password it takes the normal account path, with
     * AppConfig.cidLogin set so onLoginResult removes the entry. Does nothing when no entry is
     * selected or the fragment is detached.
     */
    private void loginWithSavedCid() {
        if ((selectedCidUser != null) && (getActivity() != null)) {
            if (TextUtils.isEmpty(selectedCidUser.psw)) {
                loginPresenter.loginByCid(getActivity(), loginInfo, selectedCidUser.cid, selectedCidUser.cidToken);
            } else {
                username = selectedCidUser.userName;
                password = selectedCidUser.psw;
                AppConfig.cidLogin = true;
                loginWithAccount(username, password);
            }
        }
    }

    /**
     * Must run after the views are bound, since it writes to the inputs and tipsText. loginInfo
     * has to be read before loadCidUsers, which keys the store by its appid. A valid last saved
     * user takes precedence; the first cid entry is selected only when there is none.
     */
    private void initAccounts() {
        thirdPartyLogin = new GameInfoReporter(getActivity());
        loginInfo = getActivity().getIntent().getParcelableExtra("sj_login_info");
        UserInfo lastUser = UserManager.getInstance().getLastUser();
        accountList = UserManager.getInstance().getUserList();
        cidUsers = loadCidUsers();
        hintSpan = new SpannableStringBuilder(PASSWORDLESS_LABEL);
        // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. Index 4 is the opening parenthesis of the label,
        // so the dashes keep the default colour and the bracketed text turns grey.
        hintSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 4, PASSWORDLESS_LABEL.length(), 33);
        if (UserManager.getInstance().isValidUser(lastUser)) {
            username = lastUser.getAccount();
            password = lastUser.getPassword();
            usernameInput.setText(username);
            passwordInput.setText(password);
            useCidLogin = false;
            refreshAccountHint();
        } else if ((cidUsers != null) && (cidUsers.size() > 0)) {
            selectedCidUser = cidUsers.get(0);
            if (selectedCidUser != null) {
                usernameInput.setText(TextUtils.isEmpty(selectedCidUser.userName) ? "第三方账号" : selectedCidUser.userName);
                passwordInput.setText(hintSpan);
                useCidLogin = true;
                refreshAccountHint();
            }
        }
    }

    /**
     * Applies the current mode to the inputs. In cid mode the password field is disabled and uses
     * a visible-password type so the grey label reads as text, and a tips icon is added to the
     * username field. Otherwise the field is editable and masked again. tipsText is made visible
     * only when cid entries exist, and this method never hides it.
     */
    private void refreshAccountHint() {
        Drawable userIcon = getActivity().getResources().getDrawable(ResourceHelper.getDrawableId(getActivity(), "sj_usericon"));
        userIcon.setBounds(0, 0, userIcon.getMinimumWidth(), userIcon.getMinimumHeight());
        if ((cidUsers != null) && (cidUsers.size() > 0)) {
            tipsText.setVisibility(View.VISIBLE);
        }
        if (useCidLogin) {
            Drawable tipsDrawable = getActivity().getResources().getDrawable(ResourceHelper.getDrawableId(getActivity(), "sj_rh_tips"));
            tipsDrawable.setBounds(0, 0, tipsDrawable.getMinimumWidth(), tipsDrawable.getMinimumHeight());
            usernameInput.setCompoundDrawables(userIcon, null, tipsDrawable, null);
            passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            passwordInput.setEnabled(false);
            tipsText.setText(ResourceHelper.getStringId(getActivity(), "sj_rh_tips"));
        } else {
            passwordInput.setEnabled(true);
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            usernameInput.setCompoundDrawables(userIcon, null, null, null);
            tipsText.setText(ResourceHelper.getStringId(getActivity(), "sj_rh_tips_sel"));
        }
    }

    /**
     * Reads each stored cid entry and fills in its time and path from the store, skipping entries
     * the store returns as null. Returns null, not an empty list, when getPaths gives null.
     * Requires loginInfo to be set.
     */
    private List<CidLoginUser> loadCidUsers() {
        if (accountStore == null) {
            // Created lazily once, keyed by the app id as a string.
            accountStore = new CidAccountStore(String.valueOf(loginInfo.getAppid()));
        }
        List<CidLoginUser> list = new ArrayList();
        String[] paths = accountStore.getPaths();
        if (paths != null) {
            for (String path : paths) {
                CidLoginUser user = accountStore.getUser(path);
                if (user != null) {
                    user.time = accountStore.getTime(path);
                    user.path = path;
                    list.add(user);
                }
            }
        } else {
            list = null;
        }
        return list;
    }

    /**
     * Resets the fields when the adapter calls refreshAccounts. It prefers the first cid entry and
     * falls back to the first saved account; with neither, the fields are left as they were.
     * Unlike initAccounts, cid entries come first here.
     */
    final void selectDefaultAccount() {
        if ((cidUsers != null) && (cidUsers.size() > 0)) {
            selectedCidUser = cidUsers.get(0);
            if (selectedCidUser != null) {
                usernameInput.setText(TextUtils.isEmpty(selectedCidUser.userName) ? "第三方账号" : selectedCidUser.userName);
                passwordInput.setText(hintSpan);
                useCidLogin = true;
                refreshAccountHint();
            }
        } else if ((accountList != null) && (accountList.size() > 0)) {
            UserInfo userInfo = accountList.get(0);
            if (userInfo != null) {
                usernameInput.setText(userInfo.userName);
                passwordInput.setText(userInfo.password);
                username = userInfo.userName;
                password = userInfo.password;
                useCidLogin = false;
            }
        }
    }

    /**
     * Does nothing when no dialog exists or it is already hidden, so every error path can call it
     * without checks.
     */
    final void dismissLoadingDialog() {
        if ((loadingDialog != null) && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    // Quick repeated taps on the version area show the external version number
    private void onVersionTapped() {
        // Example with taps inside the 800 ms window: tap 1 starts the run with count 0. Tap 2
        // makes count 1 without refreshing lastClickTime, so tap 3 must still land within 800 ms
        // of tap 1. Taps 3 and 4 make count 2 and 3 and refresh the time, and tap 5 makes count 4,
        // shows the toast and resets. A tap after a longer gap starts a run at count 1, so three
        // more quick taps reach 4.
        if (lastClickTime == 0L) {
            lastClickTime = System.currentTimeMillis();
            clickCount = 0;
        } else if (System.currentTimeMillis() - lastClickTime < 800L) {
            clickCount += 1;
            if (clickCount < 2 || clickCount >= 4) {
                if (clickCount == 4) {
                    Toast.makeText(getActivity(), "外部版本号是：" + AppConfig.sdkVersion, Toast.LENGTH_SHORT).show();
                    lastClickTime = System.currentTimeMillis();
                    clickCount = 0;
                }
            } else {
                lastClickTime = System.currentTimeMillis();
            }
        } else {
            lastClickTime = System.currentTimeMillis();
            clickCount = 1;
        }
        // Any pause of 1000 ms lets ResetClickHandler zero the run, so the next tap starts again
        // from lastClickTime 0.
        handler.removeMessages(RESET_CLICKS_MSG);
        handler.sendEmptyMessageDelayed(RESET_CLICKS_MSG, 1000L);
    }

    @Override
    public void showErrorCode(int errorCode) {
        dismissLoadingDialog();
        showToast("登录失败：" + errorCode);
    }

    @Override
    public void setPresenter(LoginPresenter presenter) {
        loginPresenter = presenter;
    }

    @Override
    public void onAuthSuccess(DeviceAccount config) {

    }

    @Override
    public void onLoginResult(ApiResponse<LoginResult> response) {
        if ((AppConfig.cidLogin) && (accountStore != null) && (selectedCidUser != null)) {
            accountStore.remove(selectedCidUser.path);
        }
        dismissLoadingDialog();
        UserManager.getInstance().saveUser(username, password, response.getData().getUid());
        SjyxSDK.getInstance().send(SjyxSDK.LOGIN_FAIL_WHAT, response);
        closePage();
    }

    @Override
    public void showMessage(String message) {
        dismissLoadingDialog();
        showToast("登录失败：" + message);
    }

    @Override
    public void onRetry() {

    }

    // Bit 2 enables WeChat login, bit 1 enables QQ login
    void updateVisibility() {
        // Example: a value of 1 hides WeChat only, 2 hides QQ only, 3 keeps both, and 0 hides both
        // containers and the login text.
        int loginMode = AppConfig.thirdLoginType;
        if ((loginMode & 2) != 2) {
            wechatContainer.setVisibility(View.GONE);
        }
        if ((loginMode & 1) != 1) {
            qqContainer.setVisibility(View.GONE);
        }
        if ((loginMode == 0) && (loginTextView != null)) {
            loginTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCidLoginResult(ApiResponse<TokenBean> response) {
        AppConfig.EncryptToken = response.getData().encryptToken;
        accountStore.remove(selectedCidUser.path);
        username = response.getData().account;
        password = response.getData().password;
        AppConfig.cidLogin = true;
        loginWithAccount(username, password);
    }

    @Override
    public void onCidLoginFailed(String error) {
        if (accountStore != null) {
            accountStore.remove(selectedCidUser.path);
        }
        showToast("登录失败：" + error);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        handler.removeMessages(102);
        int id = v.getId();
        if (id == ResourceHelper.getIdentifier(getActivity(), "fl_tosatver", "id")) {
            onVersionTapped();
        } else if (id == ResourceHelper.getIdentifier(getActivity(), "sjpulldown", "id")) {
            showAccountPopup(popAnchor);
        } else if (id == ResourceHelper.getIdentifier(getActivity(), "useelogin", "id")) {
            // cid mode uses the selected stored entry; otherwise the trimmed field contents are
            // taken as the credentials.
            if (useCidLogin && (cidUsers != null)) {
                loginWithSavedCid();
            } else {
                username = usernameInput.getText().toString().trim();
                password = passwordInput.getText().toString().trim();
                loginWithAccount(username, password);
            }
        } else if (id == ResourceHelper.getIdentifier(getActivity(), "imgBtn_QQ", "id")) {
            // thirdLoginClickable blocks a second launch until onResume sets it back to true;
            // pendingPlatform records which platform to retry.
            if (AppConfig.thirdLoginClickable) {
                thirdPartyLogin.startThirdLogin("qq", AppConfig.appId, AppConfig.agent);
                pendingPlatform = "qq";
                AppConfig.thirdLoginClickable = false;
            }
        } else if (id == ResourceHelper.getIdentifier(getActivity(), "imgBtn_49", "id")) {
            // the 49 button has no action here
        } else if (id == ResourceHelper.getIdentifier(getActivity(), "imgBtn_wechat", "id")) {
            if (AppConfig.thirdLoginClickable) {
                thirdPartyLogin.startThirdLogin("wx", AppConfig.appId, AppConfig.agent);
                pendingPlatform = "wx";
                AppConfig.thirdLoginClickable = false;
            }
        } else if (id == ResourceHelper.getIdentifier(getActivity(), "tvBtnFindPwd", "id")) {
            // The find-password and register pages are created once and reused, so onResume can
            // read the credentials they leave behind.
            if (findPasswordPage == null) {
                findPasswordPage = new FindPwdFragment();
            }
            switchFragment(findPasswordPage, true);
        } else if (id == ResourceHelper.getIdentifier(getActivity(), "tvBtnRegister", "id")) {
            if (registerPage == null) {
                registerPage = new RegisterFragment();
            }
            switchFragment(registerPage, true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceHelper.getIdentifier(getActivity(), "sjfrg_login_no_pwd", "layout"), container, false);
        passwordInput = ((EditText) view.findViewById(ResourceHelper.getIdentifier(getActivity(), "etPwd", "id")));
        versionTapLayout = ((FrameLayout) view.findViewById(ResourceHelper.getIdentifier(getActivity(), "fl_tosatver", "id")));
        versionTapLayout.setOnClickListener(this);
        pulldownIcon = ((ImageView) view.findViewById(ResourceHelper.getIdentifier(getActivity(), "sjpulldown", "id")));
        pulldownIcon.setOnClickListener(this);
        popAnchor = (RelativeLayout) view.findViewById(ResourceHelper.getId(getActivity(), "pop"));
        qqContainer = ((RelativeLayout) view.findViewById(ResourceHelper.getId(getActivity(), "rl_container_qq")));
        wechatContainer = ((RelativeLayout) view.findViewById(ResourceHelper.getId(getActivity(), "rl_container_wechat")));
        usernameInput = ((EditText) view.findViewById(ResourceHelper.getIdentifier(getActivity(), "usernamedt", "id")));
        findPwdText = ((TextView) view.findViewById(ResourceHelper.getIdentifier(getActivity(), "tvBtnFindPwd", "id")));
        registerText = ((TextView) view.findViewById(ResourceHelper.getIdentifier(getActivity(), "tvBtnRegister", "id")));
        loginButton = ((Button) view.findViewById(ResourceHelper.getIdentifier(getActivity(), "useelogin", "id")));
        loginTextView = ((TextView) view.findViewById(ResourceHelper.getIdentifier(getActivity(), "tvLoginText", "id")));
        loginButton.setOnClickListener(this);
        qqIcon = ((ImageView) view.findViewById(ResourceHelper.getIdentifier(getActivity(), "imgBtn_QQ", "id")));
        qqIcon.setOnClickListener(this);
        icon49Button = ((ImageView) view.findViewById(ResourceHelper.getIdentifier(getActivity(), "imgBtn_49", "id")));
        icon49Button.setOnClickListener(this);
        wechatIcon = ((ImageView) view.findViewById(ResourceHelper.getIdentifier(getActivity(), "imgBtn_wechat", "id")));
        tipsText = ((TextView) view.findViewById(ResourceHelper.getIdentifier(getActivity(), "tv_rh_tips", "id")));
        wechatIcon.setOnClickListener(this);
        findPwdText.setOnClickListener(this);
        registerText.setOnClickListener(this);
        initAccounts();
        updateVisibility();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Relies on setPresenter having been called; otherwise loginPresenter is null.
        loginPresenter.destroy();
    }

    @Override
    public void onPause() {
        // Clears pending message 102 and the loading dialog so nothing stays on screen while
        // paused.
        if (handler.hasMessages(102)) {
            handler.removeMessages(102);
        }
        dismissLoadingDialog();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to the screen re-enables the QQ and WeChat buttons. If a retry was flagged,
        // the last platform is launched again and the flag is cleared.
        AppConfig.thirdLoginClickable = true;
        if (AppConfig.thirdLoginRetry) {
            thirdPartyLogin.startThirdLogin(pendingPlatform, AppConfig.appId, AppConfig.agent);
            AppConfig.thirdLoginRetry = false;
        }
        // Credentials left by the find-password page are copied into the fields and cleared on
        // that page before logging in, so the automatic login happens once per handoff. Both name
        // and password must be non-empty.
        if ((findPasswordPage != null) && (!TextUtils.isEmpty(findPasswordPage.username)) && !TextUtils.isEmpty(findPasswordPage.password)) {
            usernameInput.setText(findPasswordPage.username);
            passwordInput.setText(findPasswordPage.password);
            username = findPasswordPage.username;
            password = findPasswordPage.password;
            findPasswordPage.username = "";
            findPasswordPage.password = "";
            loginWithAccount(username, password);
        }
        // The same handoff for the register page, whose name field is userName.
        if ((registerPage != null) && (!TextUtils.isEmpty(registerPage.userName)) && !TextUtils.isEmpty(registerPage.password)) {
            usernameInput.setText(registerPage.userName);
            passwordInput.setText(registerPage.password);
            username = registerPage.userName;
            password = registerPage.password;
            registerPage.userName = "";
            registerPage.password = "";
            loginWithAccount(username, password);
        }
    }
}
