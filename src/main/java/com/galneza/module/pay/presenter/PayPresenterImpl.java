package com.galneza.module.pay.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.galneza.common.PaymentInfo;
import com.galneza.config.AppConfig;
import com.galneza.module.pay.view.PayPresenter;
import com.galneza.module.pay.view.CouponPayView;
import com.galneza.module.voucher.VoucherHelper;
import com.galneza.remote.RemoteService;
import com.galneza.remote.bean.Coupon;
import com.galneza.remote.bean.WxPayOrder;
import com.galneza.remote.bean.CouponList;
import com.galneza.remote.bean.PayConfig;
import com.galneza.remote.bean.BalanceBean;
import com.galneza.remote.params.ParamsBuilder;
import com.galneza.remote.subscriber.BaseSubscriber;
import com.galneza.remote.subscriber.response.ApiResponse;
import com.galneza.utils.DbHelper;
import com.galneza.utils.Logger;

import java.util.HashMap;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

/**
 * PayPresenter of PayFragment. Requests use AppConfig.payAppId/payAppKey, which the
 * fragment sets before the first one.
 */
public class PayPresenterImpl implements PayPresenter {
    /** Order status stored until the pay-record check learns the answer (0 or 3 = paid). */
    static final int ORDER_PENDING = 1;

    final CouponPayView view;
    /**
     * Every request is added here so that detach drops them all together.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public PayPresenterImpl(CouponPayView view) {
        this.view = view;
        // Registers itself with the view at once, so the view can call it as soon as this
        // constructor returns.
        view.setPresenter(this);
    }

    /**
     * The order fields every pay request carries, named as in the mini-program pay path.
     */
    static HashMap<String, String> orderParams(PaymentInfo info) {
        // A new map on each call; callers add or overwrite their own keys before signing.
        HashMap<String, String> params = new HashMap<>();
        put(params, "uid", info.getUid());
        put(params, "gameuid", info.getGameuid());
        put(params, "billno", info.getBillNo());
        put(params, "amount", info.getAmount());
        // subject and productname both carry the product name.
        put(params, "subject", info.getProductname());
        put(params, "productname", info.getProductname());
        put(params, "serverId", info.getServerId());
        put(params, "roleid", info.getRoleid());
        put(params, "rolelevel", info.getLevel());
        put(params, "orderType", info.getOrderType());
        put(params, "extraInfo", info.getExtraInfo());
        put(params, "isTest", info.getIsTest());
        // loadPayConfig later replaces this with its own channelId argument.
        put(params, "channelId", AppConfig.channelId);
        // voucherId is sent only when a coupon is set on the payment.
        if (info.getCoupon() != null) {
            put(params, "voucherId", info.getCoupon().getId());
        }
        return params;
    }

    /**
     * Fields the payment does not have (null) are left out.
     */
    private static void put(HashMap<String, String> params, String key, Object value) {
        // Values become text through String.valueOf, so an Integer 600 is sent as "600".
        if (value != null) {
            params.put(key, String.valueOf(value));
        }
    }

    /**
     * Answers with code 3, 4 or 5 are the minors' pay limits shown by LimitTipsDialog (forbidden,
     * total over the limit, single pay over the limit).
     */
    static boolean isPayLimit(ApiResponse<?> response) {
        return response.getCode() == 3 || response.getCode() == 4 || response.getCode() == 5;
    }

    /**
     * Stores the order as ORDER_PENDING; with no activity nothing is stored.
     */
    private void saveOrder(PaymentInfo info) {
        Activity activity = view.getActivity();
        if (activity != null) {
            // The amount is stored as text, so 600 becomes "600".
            DbHelper.insertOrder(activity, info.getBillNo(), "" + info.getAmount(), ORDER_PENDING, 0);
        }
    }

    @Override
    public void loadPayConfig(Activity activity, String type, String channelId, PaymentInfo paymentInfo) {
        // type and channelId are put after orderParams, so the argument replaces
        // AppConfig.channelId.
        HashMap<String, String> params = orderParams(paymentInfo);
        params.put("type", type);
        params.put("channelId", channelId);
        // All keys are in before ParamsBuilder.signed is called; nothing is added to params
        // afterwards.
        subscriptions.add(RemoteService.getInstance().getPayConfig(AppConfig.payAppId + "", AppConfig.payAppKey, ParamsBuilder.signed(AppConfig.payAppKey, params))
                .subscribe(new BaseSubscriber<List<PayConfig>>(AppConfig.payAppKey, AppConfig.EncryptToken) {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error(e);
                        view.showError("获取支付方式失败");
                    }

                    @Override
                    public void onNext(ApiResponse<List<PayConfig>> response) {
                        List<PayConfig> configs = response.getData();
                        // A failing answer and a missing list both show the error; only an empty
                        // list shows the empty tips.
                        if (!response.isSuccess() || configs == null) {
                            view.showError(response.getMessage());
                        } else if (configs.isEmpty()) {
                            view.showEmptyTips(response.getMessage());
                        } else {
                            // The first pay type is the default one.
                            view.showPayTypes(configs.get(0).getPayType(), configs);
                        }
                    }
                }));
    }

    @Override
    public void requestPay(PayConfig payConfig, final PaymentInfo paymentInfo) {
        HashMap<String, String> params = orderParams(paymentInfo);
        // payType and payWay tell the server which of the offered pay types to order.
        params.put("payType", payConfig.getPayType());
        params.put("payWay", payConfig.getPayWay());
        subscriptions.add(RemoteService.getInstance().requestPay(AppConfig.payAppId + "", AppConfig.payAppKey, ParamsBuilder.signed(AppConfig.payAppKey, params))
                .subscribe(new BaseSubscriber<WxPayOrder>(AppConfig.payAppKey, AppConfig.EncryptToken) {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error(e);
                        view.showHint("下单失败，请稍后再试");
                    }

                    @Override
                    public void onNext(ApiResponse<WxPayOrder> response) {
                        // The order is stored only when the server returns order data.
                        if (response.isSuccess() && response.getData() != null) {
                            // Stored before the view is told, so the pending order exists before
                            // the pay screen opens.
                            saveOrder(paymentInfo);
                            view.showCouponDetail(response.getData());
                        } else {
                            view.showHint(response.getMessage());
                            // Limit codes 3, 4 and 5 show the limit dialog after the hint; other
                            // codes show the hint alone.
                            if (isPayLimit(response)) {
                                view.showLimitTips(response.getCode());
                            }
                        }
                    }
                }));
    }

    @Override
    public void loadBalance(PaymentInfo paymentInfo, String type) {
        HashMap<String, String> params = orderParams(paymentInfo);
        params.put("type", type);
        subscriptions.add(RemoteService.getInstance().getBalance(AppConfig.payAppId + "", AppConfig.payAppKey, ParamsBuilder.signed(AppConfig.payAppKey, params))
                .subscribe(new BaseSubscriber<BalanceBean>(AppConfig.payAppKey, AppConfig.EncryptToken) {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A balance failure is only logged; the view is not told.
                        Logger.error(e);
                    }

                    @Override
                    public void onNext(ApiResponse<BalanceBean> response) {
                        if (response.isSuccess()) {
                            // getData may be null even on success; it is passed on unchanged.
                            view.showPayResult(response.getData());
                        } else {
                            Logger.warn(response.getMessage());
                        }
                    }
                }));
    }

    /**
     * Applies the applicable coupon worth most (or none), then hands over the whole list.
     */
    @Override
    public void loadCoupons(Activity activity, final PaymentInfo paymentInfo) {
        HashMap<String, String> params = orderParams(paymentInfo);
        subscriptions.add(RemoteService.getInstance().getCoupons(AppConfig.payAppId + "", AppConfig.payAppKey, ParamsBuilder.signed(AppConfig.payAppKey, params))
                .subscribe(new BaseSubscriber<CouponList>(AppConfig.payAppKey, AppConfig.EncryptToken) {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error(e);
                        view.showHint("获取代金券失败");
                    }

                    @Override
                    public void onNext(ApiResponse<CouponList> response) {
                        // A failing answer returns before showCoupon and showChannel, so neither
                        // is called.
                        CouponList channel = response.getData();
                        if (!response.isSuccess()) {
                            view.showHint(response.getMessage());
                            return;
                        }
                        // best stays null when no coupon applies, and showCoupon then gets null.
                        Coupon best = null;
                        if (channel != null && channel.getCoupons() != null) {
                            for (Coupon coupon : channel.getCoupons()) {
                                if (VoucherHelper.isApplicable(coupon, paymentInfo)
                                        && (best == null || coupon.getAmount() > best.getAmount())) {
                                    best = coupon;
                                }
                            }
                        }
                        // The coupon is shown before the channel list is handed over.
                        view.showCoupon(best);
                        // channel may be null on success; then null tips are passed as well.
                        view.showChannel(channel, channel == null ? null : channel.getTips());
                    }
                }));
    }

    @Override
    public void payWithVoucher(final PaymentInfo paymentInfo) {
        // voucherId is in params only if paymentInfo holds a coupon.
        HashMap<String, String> params = orderParams(paymentInfo);
        subscriptions.add(RemoteService.getInstance().payWithVoucher(AppConfig.payAppId + "", AppConfig.payAppKey, ParamsBuilder.signed(AppConfig.payAppKey, params))
                .subscribe(new BaseSubscriber<String>(AppConfig.payAppKey, AppConfig.EncryptToken) {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error(e);
                        view.showHint("支付失败，请稍后再试");
                    }

                    @Override
                    public void onNext(ApiResponse<String> response) {
                        if (response.isSuccess()) {
                            saveOrder(paymentInfo);
                            // An empty server message falls back to the default success text.
                            view.showNotice(TextUtils.isEmpty(response.getMessage()) ? "支付成功" : response.getMessage());
                        } else {
                            view.showHint(response.getMessage());
                            if (isPayLimit(response)) {
                                view.showLimitTips(response.getCode());
                            }
                        }
                    }
                }));
    }

    @Override
    public void detach() {
        // clear() unsubscribes every request but keeps the set usable, so later requests can still
        // be added.
        subscriptions.clear();
    }
}
