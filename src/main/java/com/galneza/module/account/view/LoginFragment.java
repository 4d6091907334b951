/*
 * Runs the automatic login screen. startLogin picks a credential source, then logs in after a
 * delay, hands over to one-key login or device authorization, or switches to the account login
 * page. Candidate credentials are passed along in accountName and password. Results come back
 * through the LoginView methods and through ShanyanLoginCallback, which also fills eventQueue.
 * Timed steps run on one LoginHandler: the delayed login, push setup, the one-key start, and a
 * MSG_CHECK_DONE message posted two seconds after each login result. AppConfig.isFirstLogin
 * decides whether stored credentials may log in automatically, and it is cleared after the first
 * attempt.
 */
package com.galneza.module.account.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galneza.config.AppConfig;
import com.galneza.module.BaseFragment;
import com.galneza.module.account.controller.LoginController;
import com.galneza.module.account.presenter.LoginPresenter;
import com.galneza.module.account.presenter.LoginView;
import com.galneza.module.point.FloatView;
import com.galneza.remote.bean.DeviceAccount;
import com.galneza.remote.bean.LoginResult;
import com.galneza.remote.bean.StateEvent;
import com.galneza.remote.bean.TokenBean;
import com.galneza.remote.subscriber.response.ApiResponse;
import com.galneza.user.CidAccountStore;
import com.galneza.user.LoginInfo;
import com.galneza.user.UserInfo;
import com.galneza.user.UserManager;
import com.galneza.utils.CredentialCache;
import com.galneza.utils.PVStatistics;
import com.galneza.utils.ResourceHelper;

import java.util.LinkedList;

/**
 * 描述：自动登录UI
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener, LoginView {
    /**
     * Set through setPresenter; ShanyanLoginCallback also uses it to start device authorization.
     */
    LoginPresenter presenter;
    /**
     * Read from the activity intent in onCreateView; its appid keys the account store.
     */
    LoginInfo loginInfo;
    private ImageView reloginButton;
    private TextView userNameView, loadingText, msgView;
    private LinearLayout rootLayout;
    /**
     * Last login result that carried data, stored by handleLoginResult.
     */
    ApiResponse<LoginResult> pendingResult;
    /**
     * Credentials for the next attempt, taken from the credential cache, the current user, device
     * authorization or a token login.
     */
    private String accountName = "";
    private String password = "";
    private Runnable delayedLoginTask;
    /**
     * False until handleLoginResult gets data; onClick uses it to choose between the login page
     * and the floating view.
     */
    private boolean hasLoggedIn;
    /**
     * Package-visible so ShanyanLoginCallback can hide it while the one-key page is open.
     */
    View contentView;
    private CidAccountStore accountStore;
    /**
     * Message id for the check after a result; any pending copy is removed before each new post,
     * so at most one is waiting.
     */
    static final int MSG_CHECK_DONE = 999;

    /**
     * One-key state events from ShanyanLoginCallback, sent on in order by flushEventQueue.
     */
    LinkedList<StateEvent> eventQueue = new LinkedList<>();

    /**
     * The controller instance is not kept; presenter arrives through setPresenter.
     */
    public LoginFragment() {
        new LoginController(this);
    }

    /**
     * State codes 2 to 6 each push one statistics event, and code 5 also reports the failure code
     * and message; other codes are ignored.
     */
    void dispatchState(StateEvent state) {
        switch (state.state) {
            case 2:
                PVStatistics.getInstance(getActivity()).push("click_shanyan_other");
                break;
            case 3:
                PVStatistics.getInstance(getActivity()).push("click_shanyan_onekey");
                break;
            case 4:
                PVStatistics.getInstance(getActivity()).push("open_shanyan_authpage");
                break;
            case 5:
                PVStatistics.getInstance(getActivity()).pushShanyanfail(state.failCode, state.failMsg);
                break;
            case 6:
                PVStatistics.getInstance(getActivity()).push("click_shanyan_close");
                break;
            default:
                break;
        }
    }

    private AccountLoginFragment accountLoginPage;

    /**
     * Shared by every delayed task and by MSG_CHECK_DONE.
     */
    private Handler handler = new LoginHandler(this);


    /**
     * isFirstLogin is cleared before the wait, so later starts do not log in automatically again;
     * DelayedLoginTask runs 1500 ms later.
     */
    private void loginDelayed(String account, String password) {
        AppConfig.isFirstLogin = false;
        delayedLoginTask = new DelayedLoginTask(this, account, password);
        handler.postDelayed(delayedLoginTask, 1500);
    }

    /**
     * Null data counts as a failure and only schedules the check. Otherwise the user is saved, the
     * name and a message are shown, and the login tokens are copied into AppConfig. Both paths
     * replace any pending MSG_CHECK_DONE with one due in 2000 ms.
     */
    void handleLoginResult(ApiResponse<LoginResult> result) {
        LoginResult loginBean = result.getData();

        if (loginBean == null) {
            handler.removeMessages(MSG_CHECK_DONE);//登录失败
            handler.sendEmptyMessageDelayed(MSG_CHECK_DONE, 2000);
        } else {
            pendingResult = result;
            hasLoggedIn = true;

            UserManager.getInstance().saveUser(loginBean.getUserName(), loginBean.getPassword(), loginBean.getUid());
            loadingText.setVisibility(View.GONE);
            reloginButton.setVisibility(View.GONE);
            userNameView.setVisibility(View.VISIBLE);
            msgView.setVisibility(View.VISIBLE);
            userNameView.setText(loginBean.getUserName());
            // When passwordSafe is false, the low-security warning replaces the server message.
            if (!loginBean.passwordSafe) {
                msgView.setText("账户密码安全性低");
            } else {
                msgView.setText(pendingResult.getMessage());
            }

            AppConfig.userId = loginBean.getUserId();
            AppConfig.EncryptToken = loginBean.getEncryptToken();
            AppConfig.accessToken = loginBean.getAccessToken();
            AppConfig.bindPhone = loginBean.getBindPhone();
            AppConfig.idCardState = loginBean.getIdCardState();

            handler.removeMessages(MSG_CHECK_DONE);
            handler.sendEmptyMessageDelayed(MSG_CHECK_DONE, 2000);

        }
    }

    /**
     * Any stored account for this app sends the user to the account page instead of an automatic
     * login.
     */
    private boolean tryCachedAccounts() {
        String[] cachedAccounts = accountStore.getAccounts();
        if (cachedAccounts != null && cachedAccounts.length > 0) {
            showLoginPage();
            return true;
        }
        return false;
    }

    private void scheduleOneKeyLogin() {
        handler.postDelayed(new OneKeyLoginTask(this), 1000);
    }

    /**
     * Only on first login is push setup posted, running 200 ms later through PushInitTask.
     */
    private void checkPushInit() {
        Log.v("ANSManager", "pushInit_isFirst=" + AppConfig.isFirstLogin);
        if (AppConfig.isFirstLogin) {
            Log.v("ANSManager", "pushInit_isFirst_true");
            handler.postDelayed(new PushInitTask(this), 200);
        }
    }

    /**
     * Works only on first login. The cached value is Base64-decoded with flag 2 (NO_WRAP) and
     * split on '|'; for example 'user1|pw1' gives accountName 'user1' and password 'pw1' after
     * trimming. Both parts must be non-empty. The cache is then overwritten with an empty string,
     * so it is used once. Any exception returns false.
     */
    private boolean restoreCachedCredentials() {

        try {
            if (AppConfig.isFirstLogin) {
                String credentials = null;
                if (getActivity() != null && !TextUtils.isEmpty(CredentialCache.get(getActivity()))) {
                    credentials = new String(Base64.decode(CredentialCache.get(getActivity()).toString(), 2));
                }

                if (!TextUtils.isEmpty(credentials)) {
                    String[] parts = credentials.split("\\|");
                    if (parts != null && parts.length > 1 && !TextUtils.isEmpty(parts[0]) && !TextUtils.isEmpty(parts[1])) {
                        accountName = parts[0].trim();
                        password = parts[1].trim();
                        CredentialCache.save(getActivity(), "");
                        return true;
                    }
                }
            }
        } catch (Exception ex) {
            System.out.println("Exception " + ex.getMessage());
        }

        return false;
    }

    /**
     * On first login, the automatic login runs only when both fields are set, and the flag is
     * cleared either way. Any later call opens the account page, even with valid credentials.
     */
    private void loginWithCredentials() {
        if (AppConfig.isFirstLogin) {
            if (!TextUtils.isEmpty(accountName) && !TextUtils.isEmpty(password)) {
                loginDelayed(accountName, password);
            }
            AppConfig.isFirstLogin = false;
        } else {
            showLoginPage();
        }
    }

    /**
     * The account login page is created once and reused for every fallback.
     */
    final void showLoginPage() {
        if (accountLoginPage == null) {
            accountLoginPage = new AccountLoginFragment();
        }

        switchFragment(accountLoginPage, false);
    }

    /**
     * Drains the queue in order and spaces the posts 250 ms apart: the first runs at 250 ms, the
     * second at 500, the third at 750.
     */
    private void flushEventQueue() {
        int delayStep = 1;
        while (!eventQueue.isEmpty()) {
            StateEvent state = eventQueue.removeFirst();
            handler.postDelayed(new StateDispatchTask(this, state), 250 * delayStep++);

        }
    }

    @Override
    public void showErrorCode(int code) {
        showToast("登录失败：" + code);
        showLoginPage();
    }

    @Override
    public void setPresenter(LoginPresenter loginPresenter) {
        presenter = loginPresenter;
    }

    /**
     * A missing account or password falls back to the page. Otherwise the account is saved without
     * a uid, marked as a device login and passed to loginWithCredentials.
     */
    @Override
    public void onAuthSuccess(DeviceAccount authDeviceBean) {
        if (authDeviceBean == null || TextUtils.isEmpty(authDeviceBean.getPassword()) || TextUtils.isEmpty(authDeviceBean.getAccount())) {
            showLoginPage();
        } else {
            accountName = authDeviceBean.getAccount();
            password = authDeviceBean.getPassword();
            UserManager.getInstance().saveUser(accountName, password, null);
            UserManager.getInstance().getCurrentUser().setDeviceLogin(true);
            loginWithCredentials();
        }
    }

    @Override
    public void onLoginResult(ApiResponse<LoginResult> loginResultApiResponse) {
        // The password of this attempt is attached to the result as its plain password before the
        // shared handling.
        LoginResult loginResult = loginResultApiResponse.getData();
        if (loginResult != null) {
            loginResult.setPlainPassword(password);
        }
        handleLoginResult(loginResultApiResponse);
    }

    /**
     * onCreateView replaces this store with one built from loginInfo's appid.
     */
    public void setAccountStore(CidAccountStore accountStore) {
        this.accountStore = accountStore;
    }

    @Override
    public void showMessage(String message) {
        showToast("登录失败：" + message);
        showLoginPage();
    }

    @Override
    public void onRetry() {
        showLoginPage();
    }

    /**
     * Sources are tried in this order: cached credentials, the stored account list, a valid
     * current user, then one-key login or device authorization depending on AppConfig.oneKeyLogin.
     */
    public void startLogin() {
        hasLoggedIn = false;
        checkPushInit();
        if (restoreCachedCredentials()) {
            loginWithCredentials();
            return;
        } else {
            if (!tryCachedAccounts()) {
                UserInfo loginCache = UserManager.getInstance().getCurrentUser();
                if (UserManager.getInstance().isValidUser(loginCache)) {

                    accountName = loginCache.getAccount();
                    password = loginCache.getPassword();
                    loginWithCredentials();

                } else {
                    if (AppConfig.oneKeyLogin) {
                        scheduleOneKeyLogin();
                    } else {
                        presenter.startAuth(getActivity());
                    }
                }
            }
        }
    }

    @Override
    public void onCidLoginResult(ApiResponse<TokenBean> autoLoginBean) {
        // A result without data does nothing. Otherwise its token and credentials start a login
        // after the usual delay.
        if (autoLoginBean.getData() != null) {
            AppConfig.EncryptToken = autoLoginBean.getData().encryptToken;
            accountName = autoLoginBean.getData().account;
            password = autoLoginBean.getData().password;
            loginDelayed(accountName, password);
        }
    }

    @Override
    public void onCidLoginFailed(String message) {

    }

    public void setAccountName(String account) {
        accountName = account;
    }

    public void setPassword(String password) {
        this.password = password;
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

        // Before a successful login a tap opens the account page; after one, it opens the floating
        // view.
        if (!hasLoggedIn) {
            showLoginPage();
        } else {//悬浮窗
            FloatView.trackOpen(getActivity(), "account");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(ResourceHelper.getIdentifier(getActivity(), "sjdialog_login_sendload", "layout"), container, false);
        rootLayout = (LinearLayout) contentView.findViewById(ResourceHelper.getIdentifier(getActivity(), "llayout", "id"));
        userNameView = (TextView) contentView.findViewById(ResourceHelper.getIdentifier(getActivity(), "tvUserName", "id"));
        loadingText = (TextView) contentView.findViewById(ResourceHelper.getIdentifier(getActivity(), "tvLoading", "id"));
        msgView = (TextView) contentView.findViewById(ResourceHelper.getIdentifier(getActivity(), "tvMsg", "id"));
        reloginButton = (ImageView) contentView.findViewById(ResourceHelper.getIdentifier(getActivity(), "ivReChangeLogin", "id"));
        rootLayout.setOnClickListener(this);
        // The intent extra is read first because the account store is keyed by its appid.
        loginInfo = getActivity().getIntent().getParcelableExtra("sj_login_info");
        accountStore = new CidAccountStore(String.valueOf(loginInfo.getAppid()));
        // Called last, so every view it may update already exists.
        startLogin();
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter after the fragment's own teardown.
        presenter.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends the queued one-key state events on each resume.
        flushEventQueue();
    }
}
