/*
 * Bridge object whose methods the user page's JavaScript calls to dial numbers, open chat apps and
 * URLs, copy text and read account and device data as JSON. It also caches page data in
 * SharedPrefsCache, starts payments and coupon dialogs, and flips a few AppConfig switches.
 * WebView invokes these methods on a background thread, so several of them post their work to the
 * fragment's main-looper handler or to the WebView. switchLogin, openAppUrl and the fragment's
 * onResume share pendingTabSwitch and the delayed account-switch message.
 */
package com.galneza.module.user.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.galneza.common.PaymentInfo;
import com.galneza.config.AppConfig;
import com.galneza.config.ChannelConfig;
import com.galneza.controller.SjyxSDK;
import com.galneza.module.point.FloatViewManager;
import com.galneza.module.pay.checkout.CouponDialog;
import com.galneza.remote.bean.AccountDetailParams;
import com.galneza.remote.bean.AccountParams;
import com.galneza.remote.bean.Coupon;
import com.galneza.user.UserInfo;
import com.galneza.user.UserManager;
import com.galneza.utils.AppUtil;
import com.galneza.utils.DeviceInfo;
import com.galneza.utils.Logger;
import com.galneza.utils.PayInstallHelper;

import java.util.Collections;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class SjJavaScriptInterface {
    Gson gson;
    final UserWebfragment fragment;

    public SjJavaScriptInterface(UserWebfragment fragment) {
        gson = new Gson();
        this.fragment = fragment;
    }

    @JavascriptInterface
    public void call(String number) {
        Logger.verbose("--------------js_call" + number);
        Intent intent = new Intent(Intent.ACTION_DIAL);
        try {
            if (!TextUtils.isEmpty(number)) {
                intent.setData(Uri.parse("tel:" + number));
            }
            fragment.startActivity(intent);
        } catch (Exception e) {
            try {
                fragment.startActivity(new Intent(Intent.ACTION_DIAL));
            } catch (Exception ex) {
                fragment.showToast("请检查手机是否支持拨号");
            }
        }
    }

    @JavascriptInterface
    public void callQQ(String uin) {
        // extractQq returns null for input it rejects, which shows a format toast instead of
        // opening a chat; a failed launch, such as no app handling the mqqwpa scheme, is only
        // printed.
        String qqNumber = AppUtil.extractQq(uin);
        if (qqNumber != null) {
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNumber;
            try {
                fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            toast("QQ格式错误");
        }
    }

    @JavascriptInterface
    public void callWechat(String wxName) {
        ClipboardManager manager;
        // The name is copied to the clipboard first so the user can paste it once the app opens.
        // The success toast follows only when startActivity did not throw, and an empty name does
        // nothing at all.
        if (!TextUtils.isEmpty(wxName)) {
            manager = (ClipboardManager) fragment.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            manager.setPrimaryClip(ClipData.newPlainText("simple text", wxName));

            Intent intent = new Intent();
            ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(comp);
            try {
                fragment.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                toast("尝试打开微信失败...");
                return;
            }
            toast("打开微信搜索公众号");
        }
    }

    @JavascriptInterface
    public void checkupdate() {
        // The update check is posted to the fragment's main-looper handler rather than run on the
        // bridge thread.
        fragment.handler.post(new UpdateCheckTask(this));
    }

    @JavascriptInterface
    public void copyOrder(String billNo) {
        ClipboardManager manager;
        if (!TextUtils.isEmpty(billNo)) {
            manager = (ClipboardManager) fragment.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            manager.setPrimaryClip(ClipData.newPlainText("simple text", billNo));
        }
    }

    @JavascriptInterface
    public String getAccountParam() {
        // Platform and sdkVersion are fixed strings, uid is filled only when a user is logged in,
        // and a failed OAID lookup leaves oaid unset instead of failing the call.
        AccountParams params = new AccountParams();
        params.appId = AppConfig.appId + "";
        params.platform = "2";
        params.channelId = ChannelConfig.channelId;
        params.sdkVersion = "71";
        params.token = AppConfig.EncryptToken;
        if (UserManager.getInstance().getCurrentUser() != null)
            params.uid = UserManager.getInstance().getCurrentUser().uid;
        params.appVersion = AppConfig.appVersion;
        try {
            params.oaid = new DeviceInfo(fragment.getActivity()).getOaid();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gson.toJson(params);
    }

    @JavascriptInterface
    public String getAppCache(String key) {
        // Reads the same "web_info" section that setAppCache writes, so the page can keep values
        // across loads.
        return fragment.appCache.getString("web_info", key);
    }

    @JavascriptInterface
    public String getDetaliAccountParam() {
        // Like getAccountParam but with device and service-contact data; uid and userName are
        // added only for a user that isValidUser accepts.
        AccountDetailParams params = new AccountDetailParams();
        params.appId = AppConfig.appId + "";
        params.deviceId = new DeviceInfo(fragment.getActivity()).getDeviceId();
        UserInfo userInfo = UserManager.getInstance().getCurrentUser();
        if (UserManager.getInstance().isValidUser(userInfo)) {
            params.uid = userInfo.uid;
            params.userName = userInfo.userName;
        }

        params.serviceQq = AppConfig.serviceQq;
        params.servicePhone = AppConfig.servicePhone;
        params.serviceWechat = AppConfig.serviceWechat;
        params.serviceTime = AppConfig.serviceTime;
        params.serviceUrl = AppConfig.serviceUrl;

        String json = gson.toJson(params);
        Logger.debug("webAccountDetali------------" + json);
        return json;
    }

    @JavascriptInterface
    public void openAppUrl(final String url) {
        // A switchLogin call just before this one would otherwise close the page 500 ms later.
        // Removing the message while leaving pendingTabSwitch set defers the switch to the
        // fragment's onResume, when the user returns from the browser.
        if (fragment.pendingTabSwitch) {
            // cancel delayed switch
            fragment.handler.removeMessages(UserWebfragment.MSG_SWITCH_ACCOUNT);
        }
        if (!TextUtils.isEmpty(url)) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW); // 设置Action
                intent.setData(Uri.parse(url));     // 设置数据源

                if (intent.resolveActivity(fragment.getActivity().getPackageManager()) != null) { // 验证是否有接收该intent的Activity
                    fragment.startActivity(Intent.createChooser(intent, "请选择浏览器"));
                }
            } catch (Exception e) {
                Log.i("dd", "url Exception is " + e.getMessage());
            }
        }
    }


    @JavascriptInterface
    public void reCharge(String billno) {
        // Starts an SDK payment of type 2 for an existing bill number; it expects a logged-in
        // user, as the current user's uid is read directly.
        if (!TextUtils.isEmpty(billno)) {
            PaymentInfo info = new PaymentInfo();
            info.setBillNo(billno);
            info.setAppId(AppConfig.appId);
            info.setAppKey(AppConfig.appKey);
            info.setUid(UserManager.getInstance().getCurrentUser().uid);
            info.setType(2);
            SjyxSDK.getInstance().payment(fragment.getActivity(), info);
        }
    }

    @JavascriptInterface
    public void setAppAccount(String exdata) {
        String name = "";
        String password = "";
        // Expects JSON such as {"username":"a","pwd":"b"}; the pair is saved with the current
        // user's uid only when both fields are non-empty. The current user is read before that
        // check, so one must exist for any well-formed input, and malformed JSON is printed and
        // ignored.
        if (!TextUtils.isEmpty(exdata)) {
            try {
                JSONObject jsonObject = new JSONObject(exdata);
                if (jsonObject.has("username")) {
                    name = jsonObject.getString("username");
                }
                if (jsonObject.has("pwd")) {
                    password = jsonObject.getString("pwd");
                }
                String uid = UserManager.getInstance().getCurrentUser().uid;
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(password)) {
                    UserManager.getInstance().saveUser(name, password, uid);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void setAppCache(String exdata) {
        // Stores each top-level key as a string in the "web_info" section; e.g. {"a":"1","b":"2"}
        // writes a and b, and if a key fails partway, the keys already written stay stored.
        if (!TextUtils.isEmpty(exdata)) {
            try {
                JSONObject jsonObject = new JSONObject(exdata);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    fragment.appCache.putString("web_info", key, jsonObject.getString(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void setBundMobile(boolean val) {
        // Only true has an effect: it clears needBindMobile, while false leaves the setting as it
        // was.
        if (val) {
            AppConfig.needBindMobile = false;
        }
    }

    @JavascriptInterface
    public void setValidator(boolean val) {
        // As with setBundMobile, true disables both validators and false changes nothing.
        if (val) {
            AppConfig.validatorConfig.primary.enabled = false;
            AppConfig.validatorConfig.secondary.enabled = false;
        }
    }

    @JavascriptInterface
    public void showCoupon(final String data, final String btnName) {
        Logger.log("kk", data);
        if (AppConfig.couponEnabled) {
            Coupon coupon = null;
            // Empty data leaves coupon null, and a null coupon goes to the dialog as a null list
            // rather than a singleton list.
            if (!TextUtils.isEmpty(data)) {
                coupon = AppUtil.fromJson(data, Coupon.class);
            }
            CouponDialog.showWithoutTips(null, coupon == null ? null : Collections.singletonList(coupon), btnName, fragment.getFragmentManager(), new CouponResultCallback(this));
        }
    }


    @JavascriptInterface
    public void showCoupon(String data) {
        Logger.log("kk", data);
        if (AppConfig.couponEnabled) {
            Coupon coupon = null;
            if (!TextUtils.isEmpty(data)) {
                coupon = AppUtil.fromJson(data, Coupon.class);
            }
            CouponDialog.showWithoutTips(null, coupon == null ? null : Collections.singletonList(coupon), null, fragment.getFragmentManager(), new CouponCloseCallback(this));
        }
    }

    @JavascriptInterface
    public void showInfo(String exData) {
        // Posted to the WebView so ShowInfoTask runs on the UI thread.
        fragment.webView.post(new ShowInfoTask(this, exData));
    }

    @JavascriptInterface
    public void startApp(String packageName, String url) {
        // Both arguments are required. An .apk URL is downloaded only when the package is not
        // installed, so an installed app gets no action; any other URL goes to OpenUrlTask on the
        // UI thread.
        if (!(TextUtils.isEmpty(url) || TextUtils.isEmpty(packageName))) {
            if (url.endsWith(".apk")) {
                if (!AppUtil.isAppInstalled(fragment.getActivity(), packageName)) {
                    new PayInstallHelper(fragment.getActivity(), null).downloadApk(fragment.getActivity(), url);
                }
            } else {
                fragment.webView.post(new OpenUrlTask(this, url));
            }
        }
    }

    @JavascriptInterface
    public void switchLogin() {
        // pendingTabSwitch lets openAppUrl cancel this delayed message and lets onResume send it
        // again without delay.
        fragment.pendingTabSwitch = true;
        // in 500ms switch accout
        fragment.handler.sendEmptyMessageDelayed(UserWebfragment.MSG_SWITCH_ACCOUNT, 500);
    }

    @JavascriptInterface
    public void toast(final String message) {
        fragment.showToast(message);
        Logger.debug("webtoast--------------" + message);
    }

    @JavascriptInterface
    public void updateFloatPoint(String appData) {
        // Saves voucherReadTime, or else noticeReadTime, under "account_file_name"; if both are
        // present only voucherReadTime is stored.
        if (!TextUtils.isEmpty(appData)) {
            try {
                JSONObject object = new JSONObject(appData);
                Logger.info("==============" + appData);
                if (object.has("voucherReadTime")) {
                    fragment.appCache.putString("account_file_name", "voucherReadTime", object.getString("voucherReadTime"));
                } else if (object.has("noticeReadTime")) {
                    fragment.appCache.putString("account_file_name", "noticeReadTime", object.getString("noticeReadTime"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Runs even when appData is empty or malformed, asking FloatViewManager to reload the
        // float config for a logged-in user.
        if (UserManager.getInstance().getCurrentUser() != null) {
            FloatViewManager.getInstance().requestFloatConfig(UserManager.getInstance().getCurrentUser().uid);
        }
    }
}
