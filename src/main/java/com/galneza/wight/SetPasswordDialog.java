/*
 * Lets the current user set a password for their account. Both inputs, together with the user's
 * uid, go to RemoteService.setPassword, and SetPasswordSubscriber carries the reply back to
 * onSetPasswordResult. Any non-null reply's message is shown as a toast; a successful one also
 * saves the user name, new password and uid through UserManager and closes the dialog. onCreate
 * inflates the layout, binds the views and highlights the account name in the tips text. A
 * touch-down on the dialog hides the soft keyboard.
 */
package com.galneza.wight;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galneza.config.AppConfig;
import com.galneza.remote.RemoteService;
import com.galneza.remote.params.ParamsBuilder;
import com.galneza.remote.subscriber.response.ApiResponse;
import com.galneza.user.UserInfo;
import com.galneza.user.UserManager;
import com.galneza.utils.Logger;
import com.galneza.utils.ResourceHelper;

import java.util.HashMap;

public class SetPasswordDialog extends Dialog implements View.OnClickListener {

    Button closeButton;
    Button submitButton;
    TextView tipsView;
    EditText confirmInput;
    EditText passwordInput;
    InputMethodManager inputMethodManager;

    public SetPasswordDialog(Context context) {
        super(context, ResourceHelper.getIdentifier(context, "Sj_MyDialog", "style"));
    }

    /**
     * Called from the subscriber's onNext; a null result produces no toast and leaves the dialog
     * open.
     */
    final void onSetPasswordResult(UserInfo user, String password, ApiResponse<String> result) {
        if (result != null) {
            Logger.debug(result.toString());
            showToast(result.getMessage());
            if (result.isSuccess()) {
                // Saves the password the user typed, which the subscriber kept from submit time,
                // so a later login can use the new credentials.
                UserManager.getInstance().saveUser(user.userName, password, user.uid);
                dismiss();
            }
        }
    }

    private void submitPassword(String password, String confirmPsw) {
        // If either field is empty, a prompt toast is shown and no request is sent.
        if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(confirmPsw)) {
            UserInfo userInfo = UserManager.getInstance().getCurrentUser();
            // With no valid current user, nothing is sent and no message is shown.
            if (UserManager.getInstance().isValidUser(userInfo)) {
                String userId = userInfo.uid;
                HashMap params = ParamsBuilder.buildSetPasswordParams(userId, password, confirmPsw);
                // appId is joined with an empty string to pass it as a String; the subscriber
                // receives the user and password so the result handler can save them.
                RemoteService.getInstance().setPassword(AppConfig.appId + "", AppConfig.apiPath, userId, params)
                        .subscribe(new SetPasswordSubscriber(this, AppConfig.apiPath, AppConfig.EncryptToken, userInfo, password));
            }
        } else {
            showToast("请输入密码和确认密码");
        }
    }

    /**
     * When there is no context, the message goes to the log under the tag "kk" instead of a toast.
     */
    protected void showToast(String content) {
        if (getContext() != null) {
            Toast.makeText(getContext(), content, Toast.LENGTH_SHORT).show();
        } else {
            Log.w("kk", content);
        }
    }

    @Override
    public void dismiss() {
        // inputMethodManager is set only in onCreate, so it is null again after every dismiss
        // until the dialog is recreated.
        inputMethodManager = null;
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceHelper.getId(getContext(), "btn_set_psw")) {
            String password = passwordInput.getText().toString();
            String confirmPassword = confirmInput.getText().toString();
            submitPassword(password, confirmPassword);
        } else if (id == ResourceHelper.getId(getContext(), "btn_rn_close")) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.verbose("setpsw dialog onCreate");

        View viewRoot = View.inflate(getContext(), ResourceHelper.getLayoutId(getContext(), "sj_dialog_setpsw"), null);
        this.setContentView(viewRoot);
        // The dialog cannot be cancelled, so it closes only through the close button or a
        // successful submit.
        this.setCancelable(false);
        // Cached here for onTouchEvent, which uses it to hide the keyboard.
        inputMethodManager = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        passwordInput = viewRoot.findViewById(ResourceHelper.getId(getContext(), "et_psw"));
        confirmInput = viewRoot.findViewById(ResourceHelper.getId(getContext(), "et_psw_2"));
        submitButton = viewRoot.findViewById(ResourceHelper.getId(getContext(), "btn_set_psw"));
        closeButton = viewRoot.findViewById(ResourceHelper.getId(getContext(), "btn_rn_close"));
        tipsView = viewRoot.findViewById(ResourceHelper.getId(getContext(), "tv_tips"));
        submitButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        UserInfo userInfo = UserManager.getInstance().getCurrentUser();
        // Without a valid user, tipsView keeps the text given in the layout.
        if (UserManager.getInstance().isValidUser(userInfo)) {
            String origin = "亲爱的用户，为了你的账号%s的安全，请设置该账号的密码，方便后续登录操作。";
            origin = String.format(origin, userInfo.getAccount());
            SpannableStringBuilder ssb = new SpannableStringBuilder(origin);
            ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#f55f5a"));
            // the account name follows the 12-character greeting
            int start = 12;
            // For an account named "abc", end is 15, so the span colors characters 12 to 14, which
            // is exactly the account name.
            int end = userInfo.getAccount().length() + start;
            ssb.setSpan(fcs, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tipsView.setText(ssb);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logger.info("onTouchEvent:" + event.getAction());
        // The keyboard is hidden only on ACTION_DOWN, and only when a focused view with a window
        // token exists.
        if (event.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus() != null
                && getCurrentFocus().getWindowToken() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Returns the superclass result, so the dialog's normal touch handling still runs after
        // the keyboard is hidden.
        return super.onTouchEvent(event);
    }

}
