/*
 * A dialog that collects either a phone number with an SMS code or a real name with an ID card
 * number, and sends them through RemoteService calls whose results go to subscriber callbacks.
 * onCreate inflates the layout by resource name, registers itself as click listener, turns
 * bracketed titles in the terms text into red links, and picks the starting layout from type
 * through one toggleMode call. onClick sends the submit button to submitForm, which uses
 * isRealNameMode and extraParams to choose phone binding, identity bind or unbind, or real-name
 * submission. setRequest, setCallback and setPendingId should be called before the user acts on
 * the dialog.
 */
package com.galneza.wight;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galneza.config.AppConfig;
import com.galneza.remote.RemoteService;
import com.galneza.remote.subscriber.BaseSubscriber;
import com.galneza.remote.core.RemoteManager;
import com.galneza.remote.core.RemoteProvider;
import com.galneza.remote.core.ServiceProxy;
import com.galneza.remote.params.ParamsBuilder;
import com.galneza.user.UserInfo;
import com.galneza.user.UserManager;
import com.galneza.utils.AppUtil;
import com.galneza.utils.DeviceUtils;
import com.galneza.utils.Logger;
import com.galneza.utils.ResourceHelper;
import com.galneza.utils.SharedPrefsCache;
import com.galneza.utils.ShanyanManager;

import java.util.HashMap;

public class IdentifyDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Of these constants, the shown code only compares type against the literals 1 and 2, which
     * match MODE_NAME_ONLY and MODE_BIND.
     */
    public static final int STATE_NORMAL = 1;
    public static final int STATE_ALT = 2;
    public static final int MODE_VERIFY = 3;
    public static final int MODE_BIND = 2;
    public static final int MODE_NAME_ONLY = 1;

    private EditText nameInput;
    private EditText idInput;
    private EditText codeInput;
    private TextView regulationView;
    private TextView titleView;
    private TextView switchView;
    /**
     * Inline status line; it is package-private, so helper classes in this package can also reach
     * it.
     */
    TextView toastView;
    /**
     * True means the name and ID layout is active; false means the phone and SMS code layout. It
     * decides which request submitForm sends.
     */
    private boolean isRealNameMode = false;
    private Button sendButton;
    private TextView serviceView;
    private Button bindButton;
    private Button closeButton;
    private ImageView nameIcon;
    private ImageView idIcon;
    private LinearLayout tipsLayout;
    /**
     * Package-private so VisibilityTask can change its visibility.
     */
    TextView onekeyView;
    /**
     * The constructor's mode: 2 opens real-name only, 1 opens phone only, and in onClick a value
     * of 2 also reports on close.
     */
    int type;
    /**
     * Passed as the status argument of the report sent when a type-2 dialog is closed.
     */
    int pendingId;
    /**
     * Set through setRequest; when it is non-null, a real-name submit goes to submitBinding
     * instead of submitRealName.
     */
    HashMap<String, Object> extraParams;
    /**
     * 1 sends a bind request and 2 sends an unbind request; any other value makes submitBinding
     * send nothing after its input checks.
     */
    private int actionType;
    DialogCallback callback;
    Context context;
    RemoteProvider remote;
    InputMethodManager inputMethodManager;
    /**
     * The bind and unbind subscribers are built once and reused for every submit, while the other
     * requests build a new callback each time.
     */
    private BaseSubscriber unbindCallback = new UnbindResultCallback(this, AppConfig.appKey, null);
    private BaseSubscriber bindCallback = new BindResultCallback(this, AppConfig.appKey, null);

    public IdentifyDialog(Context context, int mode) {
        // The dialog style is looked up by resource name at runtime.
        super(context, ResourceHelper.getIdentifier(context, "Sj_MyDialog", "style"));
        this.context = context;
        this.type = mode;
        this.remote = RemoteManager.getInstance().getService(ServiceProxy.class);
    }

    private void sendVerificationCode() {
        // The progress text is set first and is replaced if the number is rejected.
        this.toastView.setText("正在获取，请稍后");
        UserInfo userInfo = UserManager.getInstance().getCurrentUser();
        // In phone mode nameInput holds the phone number, not a name.
        String phoneNum = this.nameInput.getText().toString().trim();

        // The number must be non-empty and also pass the phone format check before any request is
        // sent.
        if (!TextUtils.isEmpty(phoneNum) && DeviceUtils.isPhoneNumber(phoneNum)) {
            HashMap params = ParamsBuilder.phoneCodeParams(getContext(), AppConfig.appId, userInfo.uid, phoneNum);
            AppUtil.onRequestStart();
            RemoteService.getInstance().requestPhoneCode("" + AppConfig.appId, AppConfig.appKey, params).subscribe(new PhoneCodeCallback(this, AppConfig.appKey, AppConfig.EncryptToken));
        } else {
            this.toastView.setText("电话号码格式错误");
        }

    }

    /**
     * Both spans cover the same half-open range, so the red colour and the click area always
     * match. Text typed at either edge does not extend the link. A negative start means the
     * keyword was absent and nothing is added.
     */
    private void highlightLink(SpannableStringBuilder ssb, int[] range) {
        if (range[0] >= 0) {
            ssb.setSpan(new LinkClickSpan(this), range[0], range[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), range[0], range[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Returns the half-open range of the first match: "ab《x》" with keyword "《x》" gives [2, 5]. If
     * the keyword is absent, start is -1 and end is the keyword length minus one, so highlightLink
     * skips it.
     */
    private int[] findRange(String text, String keyword) {
        int[] positions = new int[2];
        positions[0] = text.indexOf(keyword);
        positions[1] = positions[0] + keyword.length();
        return positions;
    }

    /**
     * Only checks that both fields are non-empty; the ID number's format is left to the server.
     */
    private void submitRealName() {
        UserInfo userInfo = UserManager.getInstance().getCurrentUser();
        String realName = this.nameInput.getText().toString().trim();
        String idCard = this.idInput.getText().toString().trim();

        if (!TextUtils.isEmpty(realName) && !TextUtils.isEmpty(idCard)) {
            HashMap params = ParamsBuilder.realNameParams(getContext(), "" + AppConfig.appId, AppConfig.appVersion, userInfo.uid, realName, idCard);
            RemoteService.getInstance().submitRealName("" + AppConfig.appId, AppConfig.appKey, params).subscribe(new SubmitRealNameCallback(this, AppConfig.appKey, AppConfig.EncryptToken));
        } else {
            this.toastView.setText("名字或者证件号码格式错误");
        }

    }

    /**
     * "OK" only closes the alert and leaves this dialog's fields for re-entry; "Cancel" goes to
     * CancelClickListener.
     */
    void showFailDialog(String message) {
        (new AlertDialog.Builder(this.getContext()))
                .setTitle("实名制失败")
                .setMessage(message + "\n重新填写信息？")
                .setPositiveButton("确定", new NoOpClickListener(this))
                .setNegativeButton("取消", new CancelClickListener(this)).create().show();
    }


    /**
     * Used only when setRequest supplied extraParams, which are merged with the name and ID by
     * ParamsBuilder.
     */
    private void submitBinding() {
        String realName = this.nameInput.getText().toString().trim();
        String idCard = this.idInput.getText().toString().trim();

        if (!TextUtils.isEmpty(realName) && !TextUtils.isEmpty(idCard)) {
            HashMap params = ParamsBuilder.identityParams(getContext(), extraParams, realName, idCard);
            if (this.actionType == 1) {
                RemoteService.getInstance().bindIdentity("" + AppConfig.appId, AppConfig.appKey, params).subscribe(this.bindCallback);
            } else if (this.actionType == 2) {
                RemoteService.getInstance().unbindIdentity("" + AppConfig.appId, AppConfig.appKey, params).subscribe(this.unbindCallback);
            }
        } else {
            this.toastView.setText("名字或者证件号码格式错误");
        }

    }

    /**
     * After toggleMode sets isRealNameMode true, the dialog shows the name and ID fields. When it
     * is false, the phone and SMS code fields are shown.
     */
    private void submitForm() {
        // Phone mode: the SMS code comes from codeInput and the number from nameInput.
        if (!this.isRealNameMode) {
            UserInfo userInfo = UserManager.getInstance().getCurrentUser();
            String phoneNum = this.nameInput.getText().toString().trim();
            String verifyCode = this.codeInput.getText().toString().trim();

            if (!TextUtils.isEmpty(phoneNum) && !TextUtils.isEmpty(verifyCode)) {
                HashMap params = ParamsBuilder.phoneBindParams(getContext(), userInfo.uid, verifyCode, phoneNum, AppConfig.appId);
                RemoteService.getInstance().bindPhone("" + AppConfig.appId, AppConfig.appKey, params).subscribe(new PhoneSubmitCallback(this, AppConfig.appKey, AppConfig.EncryptToken));
            } else {
                this.toastView.setText("电话号码格式错误");
            }
        } else if (this.extraParams != null) {
            submitBinding();
        } else {
            submitRealName();
        }

    }


    /**
     * Flips isRealNameMode and rebuilds every field for the new layout, clearing all inputs so values
     * never carry over between modes. Callers set the flag to the opposite of the wanted end state
     * before calling.
     */
    private void toggleMode() {
        if (!this.isRealNameMode) {
            this.isRealNameMode = true;
            String title = this.getContext().getString(ResourceHelper.getStringId(getContext(), "sj_real_name"));
            if (!TextUtils.isEmpty(title)) {
                // Removes a fixed substring from the resource title before it is shown.
                title = title.replace("ExampleCo", "");
            }

            this.titleView.setText(title);
            this.nameIcon.setImageResource(ResourceHelper.getDrawableId(getContext(), "sj_rn_name"));
            this.idIcon.setImageResource(ResourceHelper.getDrawableId(getContext(), "sj_rn_id"));
            this.nameInput.setText("");
            this.nameInput.setHint("填写姓名");
            this.nameInput.setInputType(InputType.TYPE_CLASS_TEXT);
            this.idInput.setText("");
            this.idInput.setVisibility(View.VISIBLE);
            this.codeInput.setText("");
            this.codeInput.setVisibility(View.GONE);
            // The digit filter is applied to codeInput while it is hidden in this layout; the
            // filter stays when phone mode shows the field again.
            String allowedDigits = this.getContext().getResources().getString(ResourceHelper.getStringId(getContext(), "sj_xianzhi"));
            this.codeInput.setKeyListener(DigitsKeyListener.getInstance(allowedDigits));
            this.sendButton.setVisibility(View.GONE);
            this.switchView.setText("手机验证");
            this.toastView.setText("");
            this.tipsLayout.setVisibility(View.VISIBLE);
        } else {
            this.isRealNameMode = false;
            String title = this.getContext().getString(ResourceHelper.getStringId(getContext(), "sj_mobile_registration"));
            if (!TextUtils.isEmpty(title)) {
                title = title.replace("ExampleCo", "");
            }

            this.titleView.setText(title);
            this.nameIcon.setImageResource(ResourceHelper.getDrawableId(getContext(), "sj_rn_phone_num"));
            this.idIcon.setImageResource(ResourceHelper.getDrawableId(getContext(), "sj_rn_sms_verification"));
            this.nameInput.setText("");
            this.nameInput.setHint("填写手机号码");
            this.nameInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            this.idInput.setText("");
            // INVISIBLE rather than GONE keeps the ID row's space, so the phone layout keeps the
            // same height.
            this.idInput.setVisibility(View.INVISIBLE);
            this.codeInput.setText("");
            this.codeInput.setVisibility(View.VISIBLE);
            this.sendButton.setVisibility(View.VISIBLE);
            this.switchView.setText("实名认证");
            this.toastView.setText("");
            this.tipsLayout.setVisibility(View.GONE);
        }

    }

    public void setPendingId(int id) {
        this.pendingId = id;
    }

    /**
     * Only status, toast and searching go into the request; verificationId and scene are handed to
     * ReportCallback for use with the response.
     */
    public void reportEvent(int status, int toast, int searching, String verificationId, String scene) {
        UserInfo userInfo = UserManager.getInstance().getCurrentUser();
        // Falls back to "0" when there is no current user or the user has no uid.
        String uid = userInfo == null ? "0" : (userInfo.uid != null ? userInfo.uid : "0");
        HashMap param = ParamsBuilder.reportParams(getContext(), uid, AppConfig.appVersion, AppConfig.appId, status, toast, searching);
        RemoteService.getInstance().report("" + AppConfig.appId, AppConfig.appKey, param).subscribe(new ReportCallback(this, AppConfig.appKey, AppConfig.EncryptToken, verificationId, scene));
    }

    /**
     * Call before submitting; extraParams decides whether a real-name submit becomes a bind or
     * unbind request.
     */
    public void setRequest(int action, HashMap<String, Object> params) {
        this.actionType = action;
        this.extraParams = params;
    }


    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    /**
     * Falls back to a log warning when the dialog has no context.
     */
    protected void showToast(String msg) {
        if (this.getContext() != null) {
            Toast.makeText(this.getContext(), msg, Toast.LENGTH_SHORT).show();
        } else {
            Log.w("kk", msg);
        }

    }

    /**
     * Posted to the view's message queue so the change runs on the UI thread; onekeyView exists
     * only after onCreate has run.
     */
    public void setOnekeyVisible(boolean visible) {
        this.onekeyView.post(new VisibilityTask(this, visible));
    }

    /**
     * Does nothing until onCreate has bound closeButton.
     */
    public void setCloseVisible(boolean visible) {
        if (this.closeButton != null) {
            if (visible) {
                this.closeButton.setVisibility(View.VISIBLE);
            } else {
                this.closeButton.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void dismiss() {
        // Clearing the manager makes onTouchEvent's null check skip hiding the keyboard after
        // dismissal.
        this.inputMethodManager = null;
        super.dismiss();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // IDs are looked up by resource name on each click and compared in this order.
        if (id == ResourceHelper.getId(getContext(), "btn_bind_identify")) {
            this.submitForm();
        } else if (id == ResourceHelper.getId(getContext(), "btn_rn_close")) {
            // The close button does not dismiss the dialog itself; the callback decides what
            // closing does.
            if (this.callback != null) {
                this.callback.onClose(this);
            }
            // Only type-2 dialogs report, with pendingId as status and toast set to 1.
            if (this.type == 2) {
                this.reportEvent(this.pendingId, 1, 0, null, null);
            }
        } else if (id == ResourceHelper.getId(getContext(), "tv_rn_change")) {
            this.toggleMode();
        } else if (id == ResourceHelper.getId(getContext(), "btn_rn_send")) {
            this.sendVerificationCode();
        } else if (id == ResourceHelper.getId(getContext(), "tv_onekey")) {
            // The dialog is dismissed before the one-key authorization starts, and the prefs cache
            // is handed to its callback.
            this.dismiss();
            SharedPrefsCache prefsCache = new SharedPrefsCache(this.getContext());
            ShanyanManager.getInstance().permissionForAuthBind(this.getContext(), new OneKeyAuthCallback(this, prefsCache));
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(ResourceHelper.getLayoutId(getContext(), "sjdialog_identify"));
        // Back and outside touches cannot close it, so closing goes through the close button and
        // the callback.
        this.setCancelable(false);
        this.bindButton = findViewById(ResourceHelper.getId(getContext(), "btn_bind_identify"));
        this.closeButton = findViewById(ResourceHelper.getId(getContext(), "btn_rn_close"));
        this.switchView = findViewById(ResourceHelper.getId(getContext(), "tv_rn_change"));
        this.sendButton = findViewById(ResourceHelper.getId(getContext(), "btn_rn_send"));
        this.nameInput = findViewById(ResourceHelper.getId(getContext(), "et_rn_name"));
        this.idInput = findViewById(ResourceHelper.getId(getContext(), "et_rn_id"));
        this.codeInput = findViewById(ResourceHelper.getId(getContext(), "et_verification_code"));
        this.titleView = findViewById(ResourceHelper.getId(getContext(), "tv_rn_title"));
        this.regulationView = findViewById(ResourceHelper.getId(getContext(), "tvRegulation"));
        this.toastView = findViewById(ResourceHelper.getId(getContext(), "tv_rn_toast"));
        this.serviceView = findViewById(ResourceHelper.getId(getContext(), "tv_kefu"));
        this.nameIcon = findViewById(ResourceHelper.getId(getContext(), "iv_rn_name"));
        this.idIcon = findViewById(ResourceHelper.getId(getContext(), "iv_rn_id"));
        this.tipsLayout = findViewById(ResourceHelper.getId(getContext(), "layout_tips"));
        this.onekeyView = findViewById(ResourceHelper.getId(getContext(), "tv_onekey"));
        // Only these five views get the click listener; the service and terms views take no clicks
        // here.
        this.bindButton.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
        this.switchView.setOnClickListener(this);
        this.sendButton.setOnClickListener(this);
        this.onekeyView.setOnClickListener(this);
        // Customer service text replaces the layout default only when configured and the view
        // exists.
        if (!TextUtils.isEmpty(AppConfig.customerServiceText) && this.serviceView != null) {
            this.serviceView.setText(AppConfig.customerServiceText);
        }

        if (this.regulationView != null) {
            String text = AppConfig.regulationText;
            SpannableStringBuilder step = new SpannableStringBuilder(text);
            // every 《...》 title becomes a clickable red link
            for (int i = 0; i < text.length(); ++i) {
                if (text.charAt(i) == '《') {
                    // range[0] marks the opening bracket, so the link includes both brackets.
                    int[] range = new int[2];
                    range[0] = i;

                    for (int j = i + 1; j < text.length(); ++j) {
                        if (text.charAt(j) == '》') {
                            // End is one past the closing bracket: in "读《A》", i = 1 and j = 3,
                            // giving range [1, 4].
                            range[1] = j + 1;
                            break;
                        }
                    }
                    this.highlightLink(step, range);
                }
            }

            // LinkMovementMethod is what routes taps to the LinkClickSpan; without it the red text
            // would not respond.
            this.regulationView.setMovementMethod(LinkMovementMethod.getInstance());
            this.regulationView.setText(step);
        }

        // Type 2 ends in real-name mode with no switch, type 1 ends in phone mode with no switch
        // or terms text, and any other type starts in phone mode with the switch shown. Each
        // branch presets isRealNameMode to the opposite mode so the single toggleMode call lands
        // on that layout.
        if (this.type == 2) {
            this.isRealNameMode = false;
            this.toggleMode();
            this.switchView.setVisibility(View.GONE);
        } else if (this.type == 1) {
            this.isRealNameMode = true;
            this.toggleMode();
            this.regulationView.setVisibility(View.INVISIBLE);
            this.switchView.setVisibility(View.GONE);
        } else {
            this.isRealNameMode = true;
            this.toggleMode();
        }
        // The input manager is fetched last; until then onTouchEvent's null check prevents any
        // keyboard hiding.
        this.inputMethodManager = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logger.debug("onTouchEvent:" + event.getAction());
        // A touch outside the fields hides the keyboard.
        if (event.getAction() == MotionEvent.ACTION_DOWN && this.getCurrentFocus() != null && this.getCurrentFocus().getWindowToken() != null && this.inputMethodManager != null) {
            this.inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        return super.onTouchEvent(event);
    }

}
