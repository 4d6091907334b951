/*
 * Hosts the login fragment and can also log in with account data returned by another activity.
 * onActivityResult with request code 100 reads userName and password and calls login. login shows
 * a reusable loading dialog, passes the password and user name to AESCrypt.encrypt, and subscribes
 * a LoginSubscriber to the account login request. While the fragment back stack is empty, a
 * quick-press counter consumes the back key and finishes the activity only after repeated fast
 * presses.
 */
package com.galneza.component;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.galneza.config.AppConfig;
import com.galneza.module.BaseActivity;
import com.galneza.module.account.view.LoginFragment;
import com.galneza.remote.RemoteService;
import com.galneza.remote.params.ParamsBuilder;
import com.galneza.utils.ResourceHelper;
import com.galneza.utils.crypto.AESCrypt;
import com.galneza.wight.LoadingDialog;
import com.galneza.wight.LoadingDialogBuilder;

import java.util.HashMap;

/**
 * 说明：使用Fragment 做主体
 */
public class LoginAcivity extends BaseActivity {

    @Override
    public int getContentViewId() {
        return ResourceHelper.getIdentifier(this, "sjactivity_login_base", "layout");
    }

    /**
     * Time of the previous back press and the number of fast presses in a row that followed it;
     * only onKeyDown reads them.
     */
    private long lastClickBackTime;
    private int clickTimes;
    /**
     * 说明：OnActivity返回登录的账号数据
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (requestCode) {
                case 100:
                    // Clears the flag that DownloadReceiver sets when a download completes, then
                    // logs in with the returned account.
                    AppConfig.downloadComplete = false;
                    String userName = data.getStringExtra("userName");
                    String pwd = data.getStringExtra("password");
                    login(userName, pwd);
                    break;
                default:
                    break;
            }
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the existing fragment, so adding one again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            LoginFragment fragment = new LoginFragment();
            addFragmentToActivity(getFragmentManager(), fragment, ResourceHelper.getIdentifier(this, "contentFrame", "id"));
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // Back presses are counted only when no fragment is on the back stack; otherwise the key
        // goes to super.
        if(keyCode == KeyEvent.KEYCODE_BACK && getFragmentManager().getBackStackEntryCount() == 0){
            long current = System.currentTimeMillis();
            if(lastClickBackTime == 0){
                lastClickBackTime = current;
            } else {
                // Presses less than 1000 ms apart count up: the second fast press shows nothing,
                // the third to sixth show the four toasts in turn, and the seventh finishes. A
                // slower press resets clickTimes to 0.
                if(current < lastClickBackTime + 1000) {
                    // 连续快速点击返回键逐次提示，最后退出登录界面
                    switch (clickTimes){
                        case 5:
                            finish();
                            break;
                        case 4:
                            Toast.makeText(this,"再点击一次退出...", Toast.LENGTH_SHORT).show();
                            break;
                        case 3:
                            Toast.makeText(this,"真的不登录一下么..", Toast.LENGTH_SHORT).show();
                            break;
                        case 2:
                            Toast.makeText(this,"真的是最后一页了..", Toast.LENGTH_SHORT).show();
                            break;
                        case 1:
                            Toast.makeText(this,"已经最后一页啦..", Toast.LENGTH_SHORT).show();
                            break;
                    }
                    clickTimes++;

                } else {
                    clickTimes = 0;
                }
                lastClickBackTime = current;
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        // Every counted back press returns true, so the only way back closes the activity is
        // through the counter.
        return handled;
    }

    /**
     * Holds the encrypted password that is sent in the request.
     */
    String encryptedPwd = "";
    /**
     * An empty user name or password shows a failure toast and sends no request.
     */
    private void login(String userName, String pwd) {
        if(TextUtils.isEmpty(userName) || TextUtils.isEmpty(pwd)){
            Toast.makeText(this,"第三方登录失败...", Toast.LENGTH_SHORT).show();
            return;
        }
        showLoading();
        try {
            this.encryptedPwd = AESCrypt.encrypt(pwd, userName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HashMap params = ParamsBuilder.buildLoginParams(this, AppConfig.appId, userName, this.encryptedPwd, AppConfig.loginSource);
        // The subscriber receives this activity, the login API and the user name of this attempt.
        LoginSubscriber subscriber = new LoginSubscriber(this,AppConfig.loginApi,null,userName);
        RemoteService.getInstance().accountLogin(AppConfig.appId + "", AppConfig.loginApi, params).subscribe(subscriber);
    }

    private LoadingDialog dialog;
    /**
     * Package-private so that classes in this package can close the loading dialog; does nothing
     * if the dialog was never created or is already hidden.
     */
    final void hideDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void showLoading(){
        // The dialog is built once and reused, so later logins only show it again; it is
        // non-cancelable, so the back key does not close it.
        if (dialog == null) {
            dialog = new LoadingDialogBuilder(this)
                    .setShowCancel(true)
                    .setMessage("登录中...")
                    .setTheme(ResourceHelper.getIdentifier(this,"Sj_MyDialog","style"))
                    .setClickListener(new LoginDialogClickListener(this))
                    .create();
            dialog.setCancelable(false);
            dialog.show();
        } else {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }
}
