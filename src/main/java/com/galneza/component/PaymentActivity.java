/*
 * Opens the payment page for a PaymentInfo passed in the intent. setPayInfo fills in missing user
 * ids and the agent and writes the info back into the intent. onNextPage then either shows a pay
 * notice dialog first or adds the payment fragment directly. A missing PaymentInfo shows a toast
 * and finishes before any page is added. On destroy, stored pay records are sent, a new check is
 * scheduled and a close event goes to SjyxSDK.
 */
package com.galneza.component;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.galneza.common.PaymentInfo;
import com.galneza.config.AppConfig;
import com.galneza.controller.SjyxSDK;
import com.galneza.module.BaseActivity;
import com.galneza.module.BasePayFragment;
import com.galneza.module.pay.checkout.PayFragment;
import com.galneza.module.pay.checkout.WebPayFragment;
import com.galneza.user.UserInfo;
import com.galneza.user.UserManager;
import com.galneza.utils.AppUtil;
import com.galneza.utils.Logger;
import com.galneza.utils.PayRecordSender;
import com.galneza.utils.ResourceHelper;
import com.galneza.wight.PayNoticeDialog;

/**
 * 充值界面
 *
 */
public class PaymentActivity extends BaseActivity {

    @Override
    public int getContentViewId() {
        return ResourceHelper.getIdentifier(this,"sjactivity_base","layout");
    }

    PaymentInfo info;

    /**
     * Results reach only the PayFragment kept in the field; a WebPayFragment is added without
     * being stored, so this method does not pass results to it.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fragment != null) {
            fragment.onActivityResult(requestCode,resultCode,data);
        }
    }

    PayFragment fragment;
    /**
     * 充值部分分发
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPayInfo();
        // Set before the null check, so even a failed start returns this result code.
        setResult(49001);
        if (info == null) {
            return;
        }
        onNextPage(savedInstanceState);
    }


    private void setPayInfo() {
        Intent intent = getIntent();

        info = intent.getParcelableExtra(BasePayFragment.PAY_INFO);
        if(info == null){
            Toast.makeText(this, "充值失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        UserInfo userInfo = UserManager.getInstance().getCurrentUser();
        // An empty uid and an empty gameuid are both filled with the logged-in user's uid; a null
        // value fails the "" test and is left as it is.
        if("".equals(info.getUid()) && userInfo.loggedIn){
            info.setUid(userInfo.uid);
        }
        if("".equals(info.getGameuid()) && userInfo.loggedIn){
            info.setGameuid(userInfo.uid);
        }

        String agent = AppUtil.getAgent(this);
        // Agents that start with "appbox" or "yxhz" are replaced by the result of
        // AppUtil.resolveBoxAgent; other agents are used as read.
        if(agent.startsWith("appbox") || agent.startsWith("yxhz")){
            agent = AppUtil.resolveBoxAgent(this, agent);
        }
        info.setAgent(agent);
        // getExtras returns a copy, so the updated info is written back with putExtras and
        // setIntent, where later getIntent() calls see it.
        Bundle bundle = intent.getExtras();
        bundle.putParcelable(BasePayFragment.PAY_INFO, info);

        intent.putExtras(bundle);
        setIntent(intent);
    }

    private void onNextPage(Bundle savedInstanceState) {
        if (hasPayNotice()) {
            onPayNotice(savedInstanceState);
        } else {
            gotoFragment(savedInstanceState);
        }
    }

    final void gotoFragment(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            // Type 1 gets the PayFragment and any other type gets the web page. Nothing is added
            // on recreation, because the restored fragments are already present.
            if (info.getType() == 1) {
                fragment = new PayFragment();
                addFragmentToActivity(getFragmentManager(), fragment, ResourceHelper.getIdentifier(this, "contentFrame", "id"));
            } else {
                addFragmentToActivity(getFragmentManager(), new WebPayFragment(), ResourceHelper.getIdentifier(this, "contentFrame", "id"));
            }
        }
    }

    private boolean hasPayNotice() {
        // A notice needs a non-null payNotice whose title and content are both non-empty.
        return AppConfig.payNotice != null && !TextUtils.isEmpty(AppConfig.payNotice.title) && !TextUtils.isEmpty(AppConfig.payNotice.content);
    }

    private void onPayNotice(final Bundle savedInstanceState){
        PayNoticeDialog dialog = new PayNoticeDialog(this);
        dialog.setOnDismissListener(new PaymentDismissListener(this, savedInstanceState));
        // If the activity is finishing or the dialog reports it cannot show, the payment page
        // opens at once instead.
        if(!PaymentActivity.this.isFinishing() && dialog.canShow() && !dialog.isShowing()){
            dialog.show();
        } else {
            gotoFragment(savedInstanceState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PayRecordSender.getInstance().sendPayRecords(this);
        // 重新检测记录
        PayRecordSender.getInstance().scheduleCheck(this);
        // 关闭充值，发送一个事件
        SjyxSDK.getInstance().send(2, "close");
        Logger.d("pay close!");
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
