/*
 * Runs the registration screen with two tabs, phone and account, each an inflated panel placed in
 * one FrameLayout, with selectTab showing one panel. Clicks validate the inputs, check the
 * agreement box when the agreement is enabled, and hand the request to the presenter. Results come
 * back through the RegisterView callbacks, which start the code countdown, open the identify
 * dialog, or save the user and leave the screen. codeSent, codeButton and currentTab are shared
 * with CodeTimer and TabCheckListener. presenter must be set through setPresenter before onResume
 * and onDestroy use it.
 */
package com.galneza.module.account.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galneza.config.AppConfig;
import com.galneza.module.BaseFragment;
import com.galneza.module.account.impl.RegisterPresenterImpl;
import com.galneza.module.account.presenter.RegisterView;
import com.galneza.module.account.presenter.RegisterPresenter;
import com.galneza.remote.RemoteService;
import com.galneza.remote.params.ParamsBuilder;
import com.galneza.user.UserInfo;
import com.galneza.user.UserManager;
import com.galneza.utils.AppUtil;
import com.galneza.utils.ResourceHelper;
import com.galneza.wight.IdentifyDialog;
import com.galneza.wight.MessageDialog;

import java.util.HashMap;

/**
 * 注册帐号界面
 */
public class RegisterFragment extends BaseFragment
        implements View.OnClickListener, RegisterView {
    /**
     * 协议文档类型：1 用户协议，2 隐私政策
     */
    private int selectedDocType;
    private Button accountRegButton;
    private EditText accountUsername;
    private EditText accountPassword;
    /**
     * Package-private so CodeTimer can change its text, size, color and clickability.
     */
    TextView codeButton;
    /**
     * 是否发送验证码
     */
    boolean codeSent = false;
    /**
     * Last registered credentials, written by both register callbacks and by
     * RegisterDialogListener just before the screen is left.
     */
    public String userName;
    public String password;
    /**
     * Tab ids used by currentTab and selectTab; currentTab starts on the phone tab and is
     * reapplied on every resume.
     */
    static final int TAB_PHONE = 1;
    static final int TAB_ACCOUNT = 2;
    int currentTab = TAB_PHONE;

    private LinearLayout.LayoutParams layoutParams;
    /**
     * 验证码输入框
     */
    private EditText phoneCode;
    private EditText phoneUsername;
    private EditText phonePassword;
    private LinearLayout phonePanel;
    private LinearLayout accountPanel;
    private FrameLayout container;
    private Button phoneRegButton;
    /**
     * Null until setPresenter runs; every presenter call below assumes it has.
     */
    private RegisterPresenter presenter;
    /**
     * Context of the inflated view, set in onCreateView and used to build the document dialogs.
     */
    private Context context;
    private IdentifyDialog identifyDialog;
    private RadioGroup tabGroup;
    private ImageView backButton;
    /**
     * Running countdown, or null when none has started or it was cancelled.
     */
    private CodeTimer codeTimer;
    private TextView agreementView;
    private TextView privacyView;
    CheckBox agreeCheckBox;
    private TextView textView;

    /**
     * The presenter object is built here but not kept; the field is filled only by setPresenter.
     */
    public RegisterFragment() {
        new RegisterPresenterImpl(this);
    }

    /**
     * 显示注册操作弹窗
     */
    private void showRegisterDialog(final int type, HashMap<String, Object> payload) {

        // Built once and reused. The callback, the dismiss listener and non-cancelable mode are
        // set only at creation, so later calls change just the request.
        if (identifyDialog == null) {
            identifyDialog = new IdentifyDialog(getActivity(), 2);
            identifyDialog.setCallback(new RegisterDialogListener(this));
            identifyDialog.setOnDismissListener(new RegisterDismissListener(this));
            identifyDialog.setCancelable(false);
        }
        // type is 1 when called from showParams and 2 when called from onCallbackParams.
        identifyDialog.setRequest(type, payload);
        identifyDialog.setPendingId(1);
        identifyDialog.show();
        identifyDialog.setCloseVisible(true);

        UserInfo userInfo = UserManager.getInstance().getCurrentUser();
        // Falls back to "0" when there is no current user or its uid is null.
        String userUID = "0";
        if (userInfo != null) {
            if (userInfo.uid != null) {
                userUID = userInfo.uid;
            }
        }
        HashMap params = ParamsBuilder.buildPopupReportParams(
                getActivity(), userUID, AppConfig.channelId, AppConfig.appId, 1, 0, 0);

        // The report result is only logged by ReportSubscriber and does not affect the dialog.
        RemoteService.getInstance().report("" + AppConfig.appId, AppConfig.appKey, params)
                .subscribe(new ReportSubscriber(this, AppConfig.appKey, AppConfig.EncryptToken));
    }


    private void showDocumentDialog(int id) {
        new MessageDialog(context, id).show();
    }

    /**
     * 手机号提交注册
     */
    private void submitPhoneRegister(String name, String code, final String user_pwd) {
        // A code request must have succeeded first; codeSent is set by onCodeSent and cleared when
        // the countdown finishes, so an expired countdown requires a new code.
        if (codeSent) {

            // Checked in this order, so a missing password is reported before a missing code.
            if (TextUtils.isEmpty(user_pwd)) {
                showToast("请输入密码");
                return;
            }
            if (TextUtils.isEmpty(code)) {
                showToast("验证码错误");
                return;
            }

            presenter.registerByPhone(getActivity(), name, code, user_pwd);
        } else {

            showToast("请获取验证码");
        }


    }


    /**
     * 是否同意协议
     */
    private boolean isAgreementChecked() {
        // Only a config value of exactly "1" enables the check, the same rule onCreateView uses to
        // show the checkbox. Otherwise registration never waits on the box.
        if ("1".equals(AppConfig.agreementConfig.enabled)) {
            if (agreeCheckBox.isChecked()) {
                return true;
            }

            Toast.makeText(getActivity(),
                    ResourceHelper.getStringId(getActivity(), "sj_no_read_tips"), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Clears both submit buttons' selected state, then selects the matching one and shows its
     * panel. Any other value leaves both unselected and the panels as they were.
     */
    final void selectTab(int tab) {
        phoneRegButton.setSelected(false);
        accountRegButton.setSelected(false);

        switch (tab) {
            case TAB_PHONE:
                phoneRegButton.setSelected(true);
                accountPanel.setVisibility(View.GONE);
                phonePanel.setVisibility(View.VISIBLE);
                break;
            case TAB_ACCOUNT:
                accountRegButton.setSelected(true);
                accountPanel.setVisibility(View.VISIBLE);
                phonePanel.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 账号注册
     */
    private void submitAccountRegister(String name, final String user_pwd) {

        // Name is checked first, then password, so only the first empty field is reported.
        if (TextUtils.isEmpty(name)) {
            showToast("请输入账号");
            return;
        }
        if (TextUtils.isEmpty(user_pwd)) {
            showToast("请输入密码");
            return;
        }
        presenter.registerByAccount(getActivity(), name, user_pwd);

    }

    @Override
    public void showStatus(int statusCode) {
        showToast("fail Code:" + statusCode);
    }

    @Override
    public void setPresenter(RegisterPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Besides the toast, this stops any running countdown. cancel does not run onFinish, so
     * codeSent and the button's countdown look stay as they were.
     */
    @Override
    public void showMessage(String msg) {
        showToast(msg);
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer = null;
        }
    }

    /**
     * Saves the credentials as the current user before marking that user registered, then closes
     * the screen through the activity's back action.
     */
    @Override
    public void onAccountRegistered(String name, String pwd) {
        showToast("注册成功");
        UserManager.getInstance().saveUser(name, pwd);
        UserManager.getInstance().getCurrentUser().setRegistered(true);
        userName = name;
        password = pwd;
        getActivity().onBackPressed();
    }

    /**
     * Same steps as onAccountRegistered, but shows the message passed in instead of a fixed text.
     */
    @Override
    public void onPhoneRegistered(String message, String phone, String password) {
        showToast(message);

        userName = phone;
        this.password = password;
        UserManager.getInstance().saveUser(phone, password);
        UserManager.getInstance().getCurrentUser().setRegistered(true);
        getActivity().onBackPressed();
    }

    @Override
    public void showParams(HashMap<String, Object> params) {
        showRegisterDialog(1, params);
    }

    /**
     * Starts a one-minute countdown that ticks each second; codeSent turns true only here.
     */
    @Override
    public void onCodeSent(String message, String phone) {
        codeTimer = new CodeTimer(this, 60000, 1000);
        codeTimer.start();
        codeSent = true;
    }

    @Override
    public void onCallbackParams(HashMap<String, Object> payload) {
        showRegisterDialog(2, payload);
    }

    /**
     * Ids are looked up by resource name on each click and compared in order. Only the two
     * register buttons require the agreement check; sending a code and opening documents do not.
     */
    @Override
    public void onClick(View v) {
        int key = v.getId();
        if (key == ResourceHelper.getIdentifier(getActivity(), "btn_phone_reg", "id")) {
            if (isAgreementChecked()) {
                String name = phoneUsername.getText().toString().trim();
                final String pwd = phonePassword.getText().toString().trim();
                String code = phoneCode.getText().toString().trim();
                submitPhoneRegister(name, code, pwd);
            }
        } else if (key == ResourceHelper.getIdentifier(getActivity(), "btn_sj_reg", "id")) {
            if (isAgreementChecked()) {
                String name = accountUsername.getText().toString().trim();
                String pwd = accountPassword.getText().toString().trim();
                submitAccountRegister(name, pwd);
            }
        } else if (key == ResourceHelper.getIdentifier(getActivity(), "back", "id")) {
            // Pops the fragment stack directly, while a successful registration uses the
            // activity's back action instead.
            getFragmentManager().popBackStack();
        } else if (key == ResourceHelper.getIdentifier(getActivity(), "tv_btn_code", "id")) {
            // The trimmed phone number goes straight to the presenter; the countdown starts only
            // when onCodeSent reports success.
            presenter.sendCode(getActivity(), phoneUsername.getText().toString().trim());
        } else if (key == ResourceHelper.getId(getActivity(), "tvBtn_agreement")) {
            // The document dialog opens only when the configured link is non-empty and passes
            // isValidUrl; otherwise the tap does nothing.
            if (!TextUtils.isEmpty(AppConfig.agreementUrl) && AppUtil.isValidUrl(AppConfig.agreementUrl)) {
                selectedDocType = 1;
                showDocumentDialog(selectedDocType);
            }
        } else if (key == ResourceHelper.getId(getActivity(), "tvBtn_pricy")) {
            // Same rule as the agreement link, with document type 2.
            if (!TextUtils.isEmpty(AppConfig.privacyUrl) && AppUtil.isValidUrl(AppConfig.privacyUrl)) {
                selectedDocType = 2;
                showDocumentDialog(selectedDocType);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(ResourceHelper.getIdentifier(getActivity(),
                "sjfrg_register", "layout"), container, false);

        context = contentView.getContext();
        tabGroup = (RadioGroup) contentView.findViewById(ResourceHelper.getIdentifier(getActivity(), "rbgp_reg", "id"));
        agreementView = (TextView) contentView.findViewById(ResourceHelper.getIdentifier(getActivity(), "tvBtn_agreement", "id"));
        privacyView = (TextView) contentView.findViewById(ResourceHelper.getIdentifier(getActivity(), "tvBtn_pricy", "id"));
        tabGroup.setOnCheckedChangeListener(new TabCheckListener(this));
        backButton = (ImageView) contentView.findViewById(ResourceHelper.getIdentifier(getActivity(), "back", "id"));
        this.container = (FrameLayout) contentView.findViewById(ResourceHelper.getIdentifier(getActivity(), "fly_container", "id"));
        // Both panels are inflated with the onCreateView parent for layout params but are not
        // attached to it. They are added to fly_container below, and selectTab hides one of them.
        phonePanel = (LinearLayout) inflater.inflate(ResourceHelper.getIdentifier(getActivity(),
                "sjviewpage_reg_phone", "layout"), container, false);
        phoneRegButton = (Button) phonePanel.findViewById(ResourceHelper.getIdentifier(getActivity(), "btn_phone_reg", "id"));
        codeButton = (TextView) phonePanel.findViewById(ResourceHelper.getIdentifier(getActivity(), "tv_btn_code", "id"));
        phoneUsername = (EditText) phonePanel.findViewById(ResourceHelper.getIdentifier(getActivity(), "et_username_phone", "id"));
        phoneCode = (EditText) phonePanel.findViewById(ResourceHelper.getIdentifier(getActivity(), "et_pwd_code_phone", "id"));
        phonePassword = (EditText) phonePanel.findViewById(ResourceHelper.getIdentifier(getActivity(), "et_pwd_sj", "id"));
        // The checkbox and the agreement text live in the outer layout, not in a panel.
        agreeCheckBox = (CheckBox) contentView.findViewById(ResourceHelper.getId(getActivity(), "rb_must_read"));
        textView = (TextView) contentView.findViewById(ResourceHelper.getId(getActivity(), "textView"));
        textView.setOnClickListener(new AgreementTextListener(this));

        accountPanel = (LinearLayout) inflater.inflate(ResourceHelper.getIdentifier(getActivity(),
                "sjviewpage_reg_sj", "layout"), container, false);
        accountRegButton = (Button) accountPanel.findViewById(ResourceHelper.getIdentifier(getActivity(), "btn_sj_reg", "id"));
        accountUsername = (EditText) accountPanel.findViewById(ResourceHelper.getIdentifier(getActivity(), "et_username_sj", "id"));
        accountPassword = (EditText) accountPanel.findViewById(ResourceHelper.getIdentifier(getActivity(), "et_pwd_sj", "id"));


        // Both panels fill the FrameLayout and overlap, so only visibility decides which one is
        // seen.
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        this.container.addView(phonePanel, layoutParams);
        this.container.addView(accountPanel, layoutParams);

        phoneRegButton.setOnClickListener(this);
        accountRegButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        codeButton.setOnClickListener(this);

        // The privacy link is optional in the layout and is wired only when found.
        if (privacyView != null) {
            privacyView.setOnClickListener(this);
        }
        agreementView.setOnClickListener(this);
        int x = 50;
        int y = 50;
        AppUtil.setPadding(accountUsername, 0, 0, 0, x, y);
        AppUtil.setPadding(accountPassword, 0, 0, 0, x, y);
        AppUtil.setPadding(phoneUsername, 0, 0, 0, x, y);
        AppUtil.setPadding(phoneCode, 0, 0, 0, x, y);
        // Visibility follows the same "1" rule as isAgreementChecked.
        if ("1".equals(AppConfig.agreementConfig.enabled)) {
            agreeCheckBox.setVisibility(View.VISIBLE);
        } else {
            agreeCheckBox.setVisibility(View.GONE);
        }
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelled so no later tick touches the button after destruction.
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer = null;
        }
        // Releases the presenter's subscriptions, which onResume starts.
        presenter.unsubscribe();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the saved tab, because both panels start visible after onCreateView.
        selectTab(currentTab);
        presenter.subscribe();
    }
}
