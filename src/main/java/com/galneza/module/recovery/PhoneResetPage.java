/*
 * Collects a username, phone number, verification code and new password to reset a password by
 * phone. buildView looks up the widgets and must run before setClickListener. handleClick checks
 * the fields for the two buttons and hands them to the PhoneResetListener, showing a toast instead
 * when a required field is empty. startCountdown runs a 60-second CodeCountdown on the code
 * button, and onDestroy cancels it.
 */
package com.galneza.module.recovery;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galneza.utils.AppUtil;
import com.galneza.utils.ResourceHelper;

public class PhoneResetPage extends BasePage
{
    private EditText usernameEdit;
    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText passwordEdit;
    private Button submitButton;
    /**
     * Package-visible because CodeCountdown changes its text, size, colour and clickability
     * directly.
     */
    TextView codeButton;

    private PhoneResetListener listener;

    public PhoneResetPage(Context context)
    {
        super(context);
    }

    /**
     * At most one countdown is held here: startCountdown replaces it and onDestroy cancels it.
     */
    private CodeCountdown timer;

    @Override
    public void buildView(LayoutInflater inflater, ViewGroup root)
    {
        view = inflater.inflate(ResourceHelper.
                getIdentifier(root.getContext(), "sjviewpage_find_pwd_phone", "layout"), root, false);

        usernameEdit = (EditText) view.findViewById(
                ResourceHelper.getIdentifier(root.getContext(), "et_username_phone", "id"));
        phoneEdit = (EditText) view.findViewById(
                ResourceHelper.getIdentifier(root.getContext(), "et_phone", "id"));
        codeButton = (TextView) view.findViewById(
                ResourceHelper.getIdentifier(root.getContext(), "tv_btn_code", "id"));
        codeEdit = (EditText) view.findViewById(
                ResourceHelper.getIdentifier(root.getContext(), "et_pwd_code_phone", "id"));
        passwordEdit = (EditText) view.findViewById(
                ResourceHelper.getIdentifier(root.getContext(), "et_pwd_sj", "id"));
        submitButton = (Button) view.findViewById(
                ResourceHelper.getIdentifier(root.getContext(), "btn_get_pwd", "id"));

        AppUtil.setPadding(usernameEdit, 0, 0, 0, 50, 50);
        AppUtil.setPadding(phoneEdit, 0, 0, 0, 50, 50);
        AppUtil.setPadding(passwordEdit, 0, 0, 0, 50, 50);
        AppUtil.setPadding(codeEdit, 0, 0, 0, 50, 50);
    }

    @Override
    public void setClickListener(View.OnClickListener clickListener)
    {
        submitButton.setOnClickListener(clickListener);
        codeButton.setOnClickListener(clickListener);
    }

    @Override
    public boolean handleClick(int viewId)
    {
        // All four fields are read and trimmed on every click, including clicks whose id this page
        // does not handle.
        String username = usernameEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();

        if (viewId == ResourceHelper.getIdentifier(context, "btn_get_pwd", "id"))
        {
            // Fields are checked in the order phone, code, password, so only the first missing one
            // is reported. The username is passed on even when it is empty.
            if (TextUtils.isEmpty(phone))
            {
                Toast.makeText(context, "请输入电话号码", Toast.LENGTH_SHORT).show();
            }
            else if (TextUtils.isEmpty(code))
            {
                Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show();
            }
            else if (TextUtils.isEmpty(password))
            {
                Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
            }
            else
            {
                if(listener!=null)
                {
                    listener.onSubmitWithToken(username, phone, code, password);
                }
            }
        }
        else if(viewId == ResourceHelper.getIdentifier(context, "tv_btn_code", "id"))
        {
            // Requesting a code needs only the phone number. No countdown is started here; that
            // happens only when startCountdown is called.
            if (TextUtils.isEmpty(phone))
            {
                Toast.makeText(context, "请输入电话号码", Toast.LENGTH_SHORT).show();
            }
            else
            {
                if(listener!=null)
                {
                    listener.onSendCode(username, phone);
                }
            }
        }

        else
        {
            return false;
        }
        // Both owned ids return true even when a check fails or no listener is set.
        return true;
    }

    @Override
    public void onDestroy()
    {
        if(timer!=null)
        {
            timer.cancel();
        }
        // The timer is cancelled before the base teardown so that no later tick writes to the
        // button.
        super.onDestroy();
    }

    public void setListener(PhoneResetListener listener)
    {
        this.listener = listener;
    }


    public void startCountdown()
    {
        // Cancelling the old timer first keeps two timers from writing to the same button.
        if(timer!=null)
        {
            timer.cancel();
        }
        // 60000 ms in 1000 ms steps labels the button counting down from about 60S to 1S, after
        // which onFinish restores it.
        timer =  new CodeCountdown(this,60000, 1000);
        timer.start();
    }
}
