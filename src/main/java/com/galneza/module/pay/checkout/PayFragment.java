/*
 * Checkout screen that shows the order amount, the coupon discount and the available pay types in
 * a one-row grid, then starts the chosen payment. When the activity is created it binds the empty
 * grid and asks the presenter for pay configs; presenter replies arrive through the CouponPayView
 * callbacks, which fill the grid, cache coupons, apply a coupon, show the balance or end the page.
 * payViaCallback wraps a config in PayConfigCallback and passes it to pay, which may run a
 * real-name check or an identify dialog first; handlePayConfig then sends it to an internal pay
 * page, a WeChat SDK payment, a WeChat mini program or the presenter. The listener classes in this
 * package read and write the package-private fields directly, so waitDialog, payPresenter,
 * couponData and couponTips are shared state, and waitDialog is built lazily by showLoadingDialog.
 */
package com.galneza.module.pay.checkout;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galneza.config.AppConfig;
import com.galneza.config.ChannelConfig;
import com.galneza.module.BasePayFragment;
import com.galneza.module.PayCallback;
import com.galneza.module.pay.adapter.PayTypeAdapter;
import com.galneza.module.pay.presenter.PayPresenterImpl;
import com.galneza.module.pay.view.PayPresenter;
import com.galneza.module.pay.view.CouponPayView;
import com.galneza.pay.SjyxPaymentInfo;
import com.galneza.remote.RemoteService;
import com.galneza.remote.bean.Coupon;
import com.galneza.remote.bean.WxPayOrder;
import com.galneza.remote.bean.CouponList;
import com.galneza.remote.bean.PayConfig;
import com.galneza.remote.bean.BalanceBean;
import com.galneza.remote.params.ParamsBuilder;
import com.galneza.user.UserInfo;
import com.galneza.user.UserManager;
import com.galneza.utils.AppUtil;
import com.galneza.utils.CryptoUtils;
import com.galneza.utils.Logger;
import com.galneza.utils.PayInstallHelper;
import com.galneza.utils.ResourceHelper;
import com.galneza.wight.CustomerServiceDialog;
import com.galneza.wight.IdentifyDialog;
import com.galneza.wight.LimitTipsDialog;
import com.galneza.wight.LoadingDialog;
import com.galneza.wight.LoadingDialogBuilder;
import com.galneza.wight.PayConfirmDialog;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PayFragment extends BasePayFragment implements View.OnClickListener, CouponPayView {

    private View payLayout;

    private ImageView closeButton;
    private Button voucherPayButton;
    private TextView infoView;
    private TextView amountView;
    private TextView payAmountView;
    private TextView discountView;

    private GridView payTypeGrid;
    /**
     * Last coupon dialog opened; kept so onActivityResult can close it for request code 200.
     */
    CouponDialog couponDialog;

    private View voucherLayout;
    private View couponLayout;
    private PayTypeAdapter payTypeAdapter;
    private View linearView;
    /**
     * Checked while a coupon is applied; CouponClickListener reads it to choose between loading
     * coupons and reusing cached ones.
     */
    CheckBox couponCheckBox;

    PayPresenter payPresenter;
    private View moreView;
    private String balance;
    private PayConfirmDialog confirmDialog;
    private PayInstallHelper installHelper;
    /**
     * Order whose payment needs a helper app install; onResume passes it to
     * installHelper.resumeInstall.
     */
    private WxPayOrder payInfo;
    /**
     * Shared loading dialog, null until the first showLoadingDialog call; callers that call
     * setWaiting on it do so right after showLoadingDialog.
     */
    LoadingDialog waitDialog;
    /**
     * Coupon list and tips from the last showChannel call, reused when the coupon row is tapped
     * while the box is checked.
     */
    CouponList couponData;
    String couponTips;

    LimitTipsDialog limitTipsDialog;
    /**
     * Backing list of the pay-type adapter; showPayTypes replaces its contents in place, so the
     * adapter made in initPayList keeps seeing the same list.
     */
    List<PayConfig> payConfigs = new ArrayList<>();

    public PayFragment() {
        // the presenter registers itself with this view
        new PayPresenterImpl(this);
    }

    /**
     * Writes name=value& into the mini program path with the value URI-encoded, and records the
     * raw value in params for signing; for example device with "2" appends device=2&.
     */
    private void appendParam(StringBuilder stringBuilder, String name, Object value, HashMap<String, Object> params) {
        stringBuilder.append(name);
        stringBuilder.append("=");
        stringBuilder.append(Uri.encode(String.valueOf(value)));
        stringBuilder.append("&");

        params.put(name, value);
    }

    /**
     * Concatenates the param values in sorted key order, appends the app key and takes the MD5.
     * The same pairs are copied into jsonObject. Sorting uses String order, so uppercase Platform
     * comes ahead of every lowercase key such as amount. Because the path already ends with & from
     * appendParam, sign=hash completes the query; an empty hash leaves the sign parameter out.
     */
    private void appendSign(StringBuilder stringBuilder, HashMap<String, Object> params, JSONObject jsonObject) throws JSONException {
        StringBuilder sign = new StringBuilder();
        Object[] array = params.keySet().toArray();
        Arrays.sort(array);
        for (Object key : array) {
            sign.append(params.get(key));
            jsonObject.put((String) key, params.get(key));
        }

        sign.append(AppConfig.appKey);
        String md5Hex = CryptoUtils.md5(sign.toString());
        if (!TextUtils.isEmpty(md5Hex)) {
            stringBuilder.append("sign=");
            stringBuilder.append(md5Hex);
        }
    }

    /**
     * Returns true if any config has the sub-type platform; a null list gives false. showPayTypes
     * uses this to decide whether to load the platform balance.
     */
    private boolean hasPlatformConfig(List<PayConfig> payConfigs) {
        if (payConfigs != null) {
            for (PayConfig payConfig : payConfigs) {
                if ("platform".equals(payConfig.getSubType()))
                    return true;
            }
        }
        return false;
    }

    /**
     * Shows the order amount minus the coupon as a float. For an amount of 10, a coupon of 3 shows
     * 7.0 with the pay grid, and a coupon of 10 shows 0.0 with the voucher-pay layout instead.
     */
    private void updatePayAmount(int couponAmount) {
        float payAmount = paymentInfo.getAmount() - couponAmount;
        payAmountView.setText("" + payAmount);
        if (payAmount == 0) {
            voucherLayout.setVisibility(View.VISIBLE);
            payLayout.setVisibility(View.GONE);
        } else {
            voucherLayout.setVisibility(View.GONE);
            payLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For a valid current user, asks the server for real-name status with params built from the
     * uid, the app id and a flag that is true only when the locale has neither a language nor a
     * country. PayRealNameSubscriber then holds payCallback; without a valid user it proceeds at
     * once.
     */
    private void verifyLogin(final PayCallback payCallback) {
        UserInfo user = UserManager.getInstance().getCurrentUser();
        Locale defaultLocale = Locale.getDefault();
        String language = defaultLocale.getLanguage();
        String country = defaultLocale.getCountry();
        Logger.debug(language);
        Logger.debug(country);
        boolean isDefaultLanguage = "".equals(language) && "".equals(country);
        if (UserManager.getInstance().isValidUser(user)) {
            HashMap<String, String> params = ParamsBuilder.realNameParams(user.uid, "" + AppConfig.appId, isDefaultLanguage);
            RemoteService.getInstance().checkRealName(AppConfig.appId + "", AppConfig.appKey, params)
                    .subscribe(new PayRealNameSubscriber(this, AppConfig.appKey, AppConfig.EncryptToken, payCallback));
        } else {
            payCallback.proceed();
        }
    }

    private void startPayPage(PayConfig payConfig) {
        showFragment(PayPageFragment.newInstance(payConfig, paymentInfo), true);
    }

    /**
     * Both branches update the discount text, the pay amount, the checkbox and the coupon on
     * paymentInfo, then push paymentInfo back through setPaymentInfo; null clears the discount and
     * restores the full amount.
     */
    void applyCoupon(Coupon coupon) {
        if (coupon != null) {
            int amount = coupon.getAmount();
            discountView.setText("" + amount);
            updatePayAmount(amount);
            paymentInfo.setCoupon(coupon);
            couponCheckBox.setChecked(true);
            setPaymentInfo(paymentInfo);
        } else {
            discountView.setText("");
            updatePayAmount(0);
            couponCheckBox.setChecked(false);
            paymentInfo.setCoupon(coupon);
            setPaymentInfo(paymentInfo);
        }
    }

    /**
     * The service button shows only when a customer service config exists and its status is "1".
     */
    private void updateServiceVisibility() {
        if (AppConfig.customerServiceConfig == null || !"1".equals(AppConfig.customerServiceConfig.status)) {
            serviceButton.setVisibility(View.GONE);
        } else {
            serviceButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used when the identify switch is on and the login check is off. It shows an IdentifyDialog
     * whose PayDialogListener holds payCallback, then, if a user is logged in, queries the pay log
     * for PayLogSubscriber to handle. It returns early without an activity, because both the
     * dialog and the params need one.
     */
    void loadOrderStatus(final PayCallback payCallback) {
        if (getActivity() == null)
            return;

        IdentifyDialog dialog = new IdentifyDialog(getActivity(), 2);
        dialog.setCallback(new PayDialogListener(this, payCallback));
        dialog.setPendingId(3);
        dialog.show();

        UserInfo user = UserManager.getInstance().getCurrentUser();
        if (user != null) {
            HashMap<String, String> params = ParamsBuilder.payLogParams(getActivity(), user.uid,
                    AppConfig.channelId, AppConfig.appId, 3, 0, 0);
            RemoteService.getInstance().queryPayLog(AppConfig.appId + "", AppConfig.appKey, params)
                    .subscribe(new PayLogSubscriber(this, AppConfig.appKey, AppConfig.EncryptToken));
        }
    }

    /**
     * Defers handlePayConfig until pay's checks call proceed; null configs are ignored.
     */
    void payViaCallback(PayConfig pay) {
        if (pay != null) {
            Logger.debug("pay------" + pay.getPayWay());
            pay(new PayConfigCallback(this, pay));
        }
    }

    /**
     * Falls back to the default tips string resource when no tips arrived, and stores that in
     * couponTips so later openings reuse it; null couponData passes a null list to the dialog.
     */
    private void showCouponDialog() {
        List<Coupon> coupons = null;
        if (couponData != null) {
            coupons = couponData.getCoupons();
        }
        if (TextUtils.isEmpty(couponTips)) {
            couponTips = getResources().getString(
                    ResourceHelper.getStringId(getActivity(), "sj_coupon_default_tips"));
        }
        couponDialog = CouponDialog.showWithTips(
                noCouponResponse, paymentInfo, coupons,
                couponTips, getFragmentManager(),
                new CouponSelectListener(this));
    }

    /**
     * Opens the pay mini program named by the config's original id. Each order field goes into the
     * query path and into params, which appendSign turns into a signature plus the JSON sent as
     * extData. Nothing happens when paymentInfo is null or the config has no WeChat app id.
     */
    private void launchWeChatMiniProgram(PayConfig payConfig) {
        if (paymentInfo != null && !TextUtils.isEmpty(payConfig.getWxAppId())) {
            String appId = payConfig.getWxAppId();
            Logger.debug("appId=" + appId + " originalId=" + payConfig.getOriginalId());
            IWXAPI wxapi = WXAPIFactory.createWXAPI(getActivity(), appId);
            StringBuilder path = new StringBuilder().append("pages/xyxpay/main?");
            UserInfo user = UserManager.getInstance().getCurrentUser();
            HashMap<String, Object> params = new HashMap<>();
            if (UserManager.getInstance().isValidUser(user)) {
                appendParam(path, "uid", user.getUid(), params);
            }
            appendParam(path, "appId", AppConfig.appId, params);
            appendParam(path, "amount", paymentInfo.getAmount(), params);
            appendParam(path, "subject", paymentInfo.getProductname(), params);
            appendParam(path, "serverId", paymentInfo.getServerId(), params);
            appendParam(path, "device", "2", params);
            appendParam(path, "Platform", ChannelConfig.platform, params);
            appendParam(path, "", AppConfig.channelId, params);
            appendParam(path, "version", "8.3", params);
            appendParam(path, "billno", paymentInfo.getBillNo(), params);
            // Amount actually due: with a coupon it is the order amount minus the coupon amount,
            // so 30 minus 5 gives 25, and only then is voucherId sent.
            float deamount;
            if (paymentInfo.getCoupon() != null) {
                appendParam(path, "voucherId", paymentInfo.getCoupon().getId(), params);
                deamount = paymentInfo.getAmount() - paymentInfo.getCoupon().getAmount();
            } else {
                deamount = paymentInfo.getAmount();
            }
            appendParam(path, "deamount", deamount, params);
            // Both flags derive from mixPayMode: mode 0 sends 0 and "0", and any other mode sends
            // 1 and "1".
            appendParam(path, "transpay", AppConfig.mixPayMode == 0 ? 0 : 1, params);
            appendParam(path, "isMix", AppConfig.mixPayMode == 0 ? "0" : "1", params);
            appendParam(path, "gameuid", paymentInfo.getGameuid(), params);
            appendParam(path, "productname", paymentInfo.getProductname(), params);
            appendParam(path, "roleid", paymentInfo.getRoleid(), params);
            appendParam(path, "rolelevel", paymentInfo.getLevel(), params);
            appendParam(path, "gamename", "", params);
            appendParam(path, "orderType", paymentInfo.getOrderType(), params);
            appendParam(path, "extraInfo", paymentInfo.getExtraInfo(), params);
            appendParam(path, "isTest", paymentInfo.getIsTest(), params);
            appendParam(path, "nData", payConfig.getNData(), params);
            appendParam(path, "app_key", shiftLetters(AppConfig.appKey), params);
            JSONObject extData = new JSONObject();
            // A JSON failure is only printed; the request is still sent with the path and extData
            // built so far.
            try {
                appendSign(path, params, extData);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = payConfig.getOriginalId();
            req.extData = extData.toString();
            String pathString = path.toString().trim();
            Logger.debug("wx pay path=" + pathString + " \nextData=" + req.extData);
            req.path = pathString;
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            wxapi.sendReq(req);
        }
    }

    /**
     * Points the pay app id and key at the main app's values before asking the presenter for pay
     * configs of type "0" behind a waiting dialog.
     */
    private void initPayRequest() {
        AppConfig.payAppId = AppConfig.appId;
        AppConfig.payAppKey = AppConfig.appKey;
        showLoadingDialog("");
        waitDialog.setWaiting(true);
        payPresenter.loadPayConfig(getActivity(), "0", AppConfig.channelId, paymentInfo);
    }

    private String shiftLetters(String str) {
        String key = "";
        String decryptStr = "";
        for (int i = 0; i < str.length(); i++) {
            char a = str.charAt(i);
            if (a >= 'a' && a <= 'z') {
                int sub = a - 'a';
                char mapped = key.charAt(sub);
                decryptStr = decryptStr + mapped;
            } else {
                decryptStr = decryptStr + a;
            }
        }
        Logger.debug("ecryptStr is " + decryptStr);
        return decryptStr;
    }

    /**
     * Binds the adapter to payConfigs, which is still empty here and is filled by showPayTypes;
     * the pay amount starts with no discount.
     */
    private void initPayList() {
        payTypeAdapter = new PayTypeAdapter(getActivity(), payConfigs);
        payTypeGrid.setAdapter(payTypeAdapter);
        payTypeGrid.setOnItemClickListener(new FragmentItemClickListener(this));
        updateAmountText();
        updatePayAmount(0);
    }

    private String unshiftLetters(String str) {
        String key = "";
        String decryptStr = "";
        for (int i = 0; i < str.length(); i++) {
            char a = str.charAt(i);
            if (a >= 'a' && a <= 'z') {
                int pos = key.indexOf(a);
                a = (char) (pos + 'a');
                decryptStr += (a + "");
            } else {
                decryptStr += (a + "");
            }
        }
        Logger.debug("decryptStr is " + decryptStr);
        return decryptStr;
    }

    private void updateAmountText() {
        String amount = "" + paymentInfo.getAmount();
        SpannableStringBuilder builder =
                new SpannableStringBuilder(amount);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(
                Color.parseColor(""));
        builder.setSpan(redSpan, 5, amount.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        amountView.setText(builder);
    }

    /**
     * Lays the grid out as a single row, with one 100dp column per config inside a width of 104dp
     * per config, scaled by density. For example, 3 configs at density 2.0 give a width of 624px
     * and columns of 200px.
     */
    private void updatePayListLayout() {
        int count = payConfigs.size();
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(metrics);
        float density = metrics.density;

        LinearLayout.LayoutParams layoutParams = new
                LinearLayout.LayoutParams((int) (104 * count * density),
                ViewGroup.LayoutParams.MATCH_PARENT);
        payTypeGrid.setLayoutParams(layoutParams);
        payTypeGrid.setColumnWidth((int) (100 * density));
        payTypeGrid.setHorizontalSpacing(0);
        payTypeGrid.setStretchMode(GridView.NO_STRETCH);
        payTypeGrid.setNumColumns(count);
        payTypeGrid.setAdapter(payTypeAdapter);
    }

    /**
     * Builds the non-cancelable loading dialog on first use when an activity is attached; later
     * calls only replace the message and show it again.
     */
    final void showLoadingDialog(String msg) {
        if (waitDialog == null && getActivity() != null) {
            waitDialog = new LoadingDialogBuilder(getActivity())
                    .setCancelable(false)
                    .setMessage(msg)
                    .setTheme(ResourceHelper.getIdentifier(getActivity(), "Sj_MyDialog", "style"))
                    .setClickListener(new DialogDismissListener(this)).build();
            waitDialog.show();
        } else {
            waitDialog.setMessage(msg);
            waitDialog.show();
        }
    }

    /**
     * Shows a toast and returns false when WeChat is not installed, so the WeChat branches skip
     * launching.
     */
    private boolean isWeixinInstalled() {
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), null);
        if (!api.isWXAppInstalled()) {
            showToast("");
            return false;
        }
        return true;
    }

    /**
     * Does nothing when the dialog was never built or is already hidden, so each callback can call
     * it without checks.
     */
    private void dismissLoading() {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    /**
     * Picks the check to run before paying. If the login check is on, verifyLogin runs whatever
     * the identify switch says; if only the identify switch is on, loadOrderStatus runs; if both
     * are off, the payment proceeds at once. A null callback does nothing.
     */
    protected void pay(PayCallback payCallback) {
        if ((payCallback != null)) {
            if (AppConfig.verifyConfig.identifySwitch.enabled) {
                if (AppConfig.verifyConfig.loginCheckSwitch.enabled) {
                    verifyLogin(payCallback);
                } else {
                    loadOrderStatus(payCallback);
                }
            } else {
                if (AppConfig.verifyConfig.loginCheckSwitch.enabled) {
                    verifyLogin(payCallback);
                } else {
                    payCallback.proceed();
                }
            }
        }
    }

    /**
     * Dispatches on pay type. Inner or empty types, and operator configs for mobile or unicom,
     * open PayPageFragment. For WeChat, a weixin_xcx way launches the mini program, SDK-style ways
     * request the order through the presenter once WeChat is confirmed installed, and other ways
     * open the pay page, as the otherpay types do. Operator configs with another sub-type do
     * nothing, and unknown types are only logged.
     */
    public void handlePayConfig(PayConfig payConfig) {
        if (AppConfig.payTypeInner.equals(payConfig.getPayType())
                || "".equals(payConfig.getPayType())) {
            //跳内部充值页
            startPayPage(payConfig);
        } else if (AppConfig.payTypeOperator.equals(payConfig.getPayType())) {
            if (AppConfig.operatorMobile.equals(payConfig.getSubType())
                    || AppConfig.operatorUnicom.equals(payConfig.getSubType())) {
                startPayPage(payConfig);
            }
        } else if ("".equals(payConfig.getPayType())) {
            showLoadingDialog("");
            payPresenter.requestPay(payConfig, paymentInfo);
        } else if (AppConfig.payTypeWeixin.equals(payConfig
                .getPayType())) {
            if ("weixin_xcx".equals(payConfig.getPayWay())) {
                if (isWeixinInstalled()) {
                    launchWeChatMiniProgram(payConfig);
                }
            } else {
                if (AppConfig.payWayWeixinSdk.equals(payConfig
                        .getPayWay())
                        || "shengpay".equals(payConfig.getPayWay())
                        || "wechat_wft_appelt".equals(payConfig.getPayWay())) {
                    //微信SDK支付
                    if (isWeixinInstalled()) {

                        showLoadingDialog("");
                        waitDialog.setWaiting(true);
                        payPresenter.requestPay(payConfig, paymentInfo);
                    }
                } else {
                    startPayPage(payConfig);
                }
            }
        } else if ("otherpay".equals(payConfig.getPayType())
                || "otherpay1".equals(payConfig.getPayType())
                || "otherpay2".equals(payConfig.getPayType())
                || "otherpay3".equals(payConfig.getPayType())) {
            startPayPage(payConfig);
        } else {
            Logger.debug("错误的支付方式：" + payConfig.getPayName());
        }
    }

    /**
     * Shows the platform coin balance; a null response leaves the text unchanged.
     */
    @Override
    public void showPayResult(BalanceBean response) {
        if (response != null) {
            balance = response.getBalance();
            infoView.setText(String.format("您当前拥有%s平台币", response.getBalance()));
        }
    }

    /**
     * Caches the list and tips, then decides whether to open the coupon dialog. A null or empty
     * list opens it at once. A non-empty list opens it only after showCoupon reported no coupon,
     * or from the second call on, since retryCount counts every call. For example, a first call
     * with three coupons gives no dialog and retryCount 1, and the next call opens it.
     */
    @Override
    public void showChannel(CouponList response, String tips) {
        couponData = response;
        couponTips = tips;

        dismissLoading();
        if (response == null || response.getCoupons() == null
                || response.getCoupons().size() == 0) {
            showCouponDialog();
        } else if (noCouponResponse || retryCount > 0) {
            showCouponDialog();
        }
        retryCount++;
    }

    /**
     * Set when a WeChat PayReq is sent, so the next onResume shows the confirm dialog once and
     * clears the flag.
     */
    private boolean launchedWx = false;

    /**
     * Without a download URL, registers the reply's app id and sends a WeChat PayReq copied field
     * by field from the reply. With a URL, it keeps the order in payInfo for onResume and hands it
     * to installHelper to install the helper app. Both paths close the loading dialog.
     */
    @Override
    public void showCouponDetail(WxPayOrder response) {
        Log.v("kk", "");
        if (response != null) {
            if (TextUtils.isEmpty(response.getDownloadUrl())) {
                launchedWx = true;
                SjyxPaymentInfo.wxAppId = response.appId;
                IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), null);
                api.registerApp(response.appId);
                PayReq req = new PayReq();
                req.appId = response.appId;    // 微信应用APPID
                req.partnerId = response.partnerId; // 微信支付分配的商户号
                req.prepayId = response.prepayId; // 预支付订单号
                req.packageValue = response.packageValue;
                req.nonceStr = response.nonceStr; // 随机串，防重发
                req.timeStamp = response.timeStamp; // 时间戳，防重发
                req.sign = response.sign; // 签名
                api.sendReq(req);
                dismissLoading();
            } else {
                payInfo = response;
                installHelper.installApk(response);
                dismissLoading();
            }
        }
    }

    /**
     * Set by showCoupon when no coupon came back; makes showChannel open the dialog even for a
     * non-empty list.
     */
    private boolean noCouponResponse = false;
    /**
     * Number of showChannel calls so far; from the second call on, the dialog always opens.
     */
    private int retryCount = 0;

    /**
     * A coupon is applied at once; null only records that none came back.
     */
    @Override
    public void showCoupon(Coupon response) {
        if (response == null) {
            noCouponResponse = true;
        } else {
            applyCoupon(response);
        }
    }

    /**
     * Creates the limit dialog once and shows the given mode unless it is already visible, so
     * repeated calls don't stack it.
     */
    @Override
    public void showLimitTips(int limitMode) {
        if (limitTipsDialog == null)
            limitTipsDialog = new LimitTipsDialog(activity);
        if (!limitTipsDialog.isShowing())
            limitTipsDialog.showMode(limitMode);
    }

    @Override
    public void setPresenter(PayPresenter presenter) {
        this.payPresenter = presenter;
    }

    /**
     * Ends checkout: closes the loading dialog, toasts the message and finishes the activity, as
     * showNotice also does.
     */
    @Override
    public void showError(String message) {
        dismissLoading();
        showToast(message);
        getActivity().finish();
    }

    /**
     * Copies into the existing list because the adapter holds that list, resizes the grid to the
     * new count, and requests the balance when a platform config is present.
     */
    @Override
    public void showPayTypes(String defaultPayType, List<PayConfig> payConfigs) {
        dismissLoading();
        this.payConfigs.clear();
        this.payConfigs.addAll(payConfigs);
        updatePayListLayout();
        payTypeAdapter.notifyDataSetChanged();
        if (hasPlatformConfig(payConfigs)) {
            payPresenter.loadBalance(paymentInfo, "1");
        }
    }

    /**
     * Finishes the host activity only while attached; both the close button and the confirm dialog
     * end the page here.
     */
    protected void closePage() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void showNotice(String message) {
        dismissLoading();
        showToast(message);
        getActivity().finish();
    }

    /**
     * Unlike showError, this keeps the page open and shows the message in place.
     */
    @Override
    public void showEmptyTips(String msg) {
        dismissLoading();
        emptyTipsView.setVisibility(View.VISIBLE);
        emptyTipsView.setText(msg);
    }

    @Override
    public void showHint(String hint) {
        dismissLoading();
        showToast(hint);
    }

    private TextView emptyTipsView;


    private ImageView serviceButton;
    CustomerServiceDialog serviceDialog;


    /**
     * initPayList must run first, so the adapter and amount views exist before initPayRequest
     * starts the config load whose results showPayTypes puts into that adapter.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        user = UserManager.getInstance().getCurrentUser();
        initPayList();
        initPayRequest();
    }

    /**
     * Builds a new confirm dialog only when none is showing, so a return from another activity and
     * a resume after WeChat don't stack two dialogs.
     */
    protected final void showConfirmDialog(String tip) {
        if (confirmDialog == null
                || !confirmDialog.isShowing()) {
            confirmDialog = new PayConfirmDialog(getActivity(),
                    new DialogButtonListener(this), tip);
            confirmDialog.show();
        }
    }

    private UserInfo user;

    /**
     * Only results that carry data are handled. A non-empty resultCode extra, or a return from the
     * install helper's request, shows the confirm dialog, and request 200 closes the coupon
     * dialog. Each handled result then reloads coupons behind the loading dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            String resultcode = data.getStringExtra("resultCode");
            if (!TextUtils.isEmpty(resultcode)) {
                dismissLoading();
                showConfirmDialog("");
            }
            super.onActivityResult(requestCode, resultCode, data);
            Log.v("kk", "response=" + requestCode + "--resultCode=" + resultCode);
            if (requestCode == PayInstallHelper.REQUEST_CODE) {
                AppUtil.onPayReturn();
                showConfirmDialog("");
            } else if (requestCode == 200) {
                if (couponDialog != null) {
                    couponDialog.dismiss();
                }
            }
            showLoadingDialog("");
            payPresenter.loadCoupons(getActivity(), paymentInfo);
        }
    }

    /**
     * Only the close button is registered with this listener; its id is resolved by name at
     * runtime.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceHelper.getIdentifier(getActivity(), "paybase_close",
                "")) {
            closePage();
        }
    }

    /**
     * The install helper is made here, before any payment, so showCouponDetail and onResume can
     * use it; its callback updates the loading dialog when a download starts.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        installHelper = new PayInstallHelper(getActivity(), new DownloadProgressListener(this));
        Log.v("kk", "registerReceiver");
    }

    /**
     * Views are looked up by resource name through ResourceHelper instead of generated ids.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(ResourceHelper.getIdentifier(getActivity(), "sjfrg_pay_getconfig", "layout"), container, false);
        closeButton = (ImageView) v.findViewById(ResourceHelper.getIdentifier(getActivity(), "paybase_close", ""));

        amountView = ((TextView) v.findViewById(ResourceHelper.getIdentifier(getActivity(), "tv_amount",
                "")));
        couponCheckBox = ((CheckBox) v.findViewById(ResourceHelper.getIdentifier(getActivity(), "cbx_coupon",
                "")));
        payTypeGrid = ((GridView) v.findViewById(ResourceHelper.getIdentifier(getActivity(), "grid", "")));

        payAmountView = ((TextView) v.findViewById(ResourceHelper.getIdentifier(getActivity(), "tv_pay_amount", "")));
        infoView = ((TextView) v.findViewById(ResourceHelper.getIdentifier(getActivity(), "tv_info",
                "")));

        discountView = ((TextView) v.findViewById(ResourceHelper.getIdentifier(getActivity(), "tv_discount_amount", "")));
        couponLayout = v.findViewById(ResourceHelper.getIdentifier(getActivity(), "layout_coupon", ""));
        voucherLayout = v.findViewById(ResourceHelper.getIdentifier(getActivity(), "layout_voucherpay", ""));
        voucherPayButton = (Button) v.findViewById(ResourceHelper.getIdentifier(getActivity(), "btn_voucherpay", ""));
        payLayout = v.findViewById(ResourceHelper.getIdentifier(getActivity(), "layout_pay_getconfig", ""));
        emptyTipsView = (TextView) v.findViewById(ResourceHelper.getIdentifier(getActivity(), "ptb_empty_tips", ""));
        moreView = v.findViewById(ResourceHelper.getIdentifier(getActivity(), "layout_more", ""));
        linearView = v.findViewById(ResourceHelper.getIdentifier(getActivity(), "linear", ""));
        serviceButton = (ImageView) v.findViewById(ResourceHelper.getIdentifier(getActivity(), "pay_kefu", ""));

        // With coupons disabled, the coupon row and more area are hidden and the container shrinks
        // to the no-coupon width dimension.
        if (!AppConfig.couponEnabled) {
            couponLayout.setVisibility(View.GONE);
            moreView.setVisibility(View.GONE);
            linearView.getLayoutParams().width = getResources().getDimensionPixelSize(
                    ResourceHelper.getDimenId(getActivity(), "sj_pay_no_coupon_width"));
            linearView.requestLayout();
        }
        updateServiceVisibility();
        couponLayout.setOnClickListener(new CouponClickListener(this));
        voucherPayButton.setOnClickListener(new VoucherPayClickListener(this));
        serviceButton.setOnClickListener(new CustomerServiceClickListener(this));
        closeButton.setOnClickListener(this);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        payPresenter.detach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Marks the pay page as showing. A pending install that resumeInstall accepts closes the
     * loading dialog, and a return after a WeChat payment shows the confirm dialog once.
     */
    @Override
    public void onResume() {
        super.onResume();
        AppConfig.payPageShowing = true;
        if (payInfo != null) {
            if (installHelper.resumeInstall(payInfo)) {
                dismissLoading();
            }
        }
        if (launchedWx) {
            showConfirmDialog("");
            launchedWx = false;
        }
    }

}
