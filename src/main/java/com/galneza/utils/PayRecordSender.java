package com.galneza.utils;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.galneza.analysis.ANSManager;
import com.galneza.analysis.AnalysisImpl;
import com.galneza.common.PaymentInfo;
import com.galneza.config.AppConfig;
import com.galneza.pay.SjyxPaymentInfo;
import com.galneza.remote.RemoteService;
import com.galneza.remote.params.ParamsBuilder;
import com.galneza.remote.bean.OrderRecord;
import com.galneza.remote.bean.OrderRequest;
import com.galneza.user.UserInfo;
import com.galneza.user.UserManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/***
 延迟15秒后发起订单状态查询
 ***/
public class PayRecordSender {
    /**
     * 15 seconds from scheduleCheck to the order query.
     */
    public static final long DELAY_MILLIS = 15*1000;
    Context context;
    Handler handler;

    public static PayRecordSender getInstance() {
       return SingletonHolder.INSTANCE;
    }

    /**
     * Package-private; use getInstance for the shared instance.
     */
    PayRecordSender(){}

    /**
     * A single Runnable instance, so removeCallbacks can cancel the pending check.
     */
    private Runnable checkTask = new CheckTask(this);

   final void processPayment(Context context,OrderRequest orderRequest) {
        // Runs only when analyticsMode is 0. It reports the order to both analytics paths and
        // marks the current user as paid.
        if (context != null && orderRequest != null && AppConfig.analyticsMode == 0) {
            SjyxPaymentInfo paymentInfo = new SjyxPaymentInfo();
            paymentInfo.setAmount(orderRequest.amount);
            paymentInfo.setBillNo(orderRequest.billNo);
            ANSManager.getInstance(context).payment(paymentInfo);
            PaymentInfo purchaseInfo = new PaymentInfo();
            // The amount must parse as a float; a non-numeric value throws NumberFormatException
            // to the caller.
            purchaseInfo.setAmount(Float.parseFloat(orderRequest.amount));
            purchaseInfo.setBillNo(orderRequest.billNo);
            AnalysisImpl.purchase(purchaseInfo);
            UserInfo userInfo = UserManager.getInstance().getCurrentUser();
            if (UserManager.getInstance().isValidUser(userInfo)) {
                DbHelper.updateHadPay(context, userInfo.uid, 1);
            }
        }
    }

    /**
     * Compares calendar dates in the default time zone, not a 24-hour window, e.g. 23:59 and 00:01
     * the next day are different days.
     */
    public static boolean isSameDay(long timestamp) {
        Date oldDate = new Date(timestamp);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String oldDateStr = dateFormat.format(oldDate).toString();
        String currentDateStr = dateFormat.format(new Date()).toString();
        return oldDateStr.equals(currentDateStr);
    }
    private boolean needSendPay(Context context) {
        boolean needQuery = false;
        UserInfo userInfo = UserManager.getInstance().getCurrentUser();
        if (UserManager.getInstance().isValidUser(userInfo)) {
            //judge current date == last cache data date then send
            UserInfo cacheUser = DbHelper.queryUser(context, userInfo.uid);
            if (cacheUser != null) {
                boolean dateEqual = isSameDay(cacheUser.createTime);//缓存记录时间是否为今天
                Logger.debug("needSendPay hadPay = " + cacheUser.hadPay+" isToday="+dateEqual);
                // Queries if the user has paid before or the cached record was created today. No
                // cached record means no query.
                if (cacheUser.hadPay==1 || dateEqual) {//已支付或记录时间为今天时进行查询
                    needQuery = true;
                }
            }
        }
        return needQuery;
    }

    public void scheduleCheck(Context context) {
        this.context = context;
        if (handler == null) {
            // Created once on the main looper; later calls with another context keep this handler.
            handler = new Handler(context.getMainLooper());
        }
        // Removing before posting keeps at most one pending check, and each call restarts the
        // 15-second wait.
        handler.removeCallbacks(checkTask);
        handler.postDelayed(checkTask, DELAY_MILLIS);
    }

    public void sendPayRecords(Context context) {
        this.context = context;
        if (context == null) {
            return;
        }
        if (!needSendPay(context)) {
            Logger.debug("needSendPay false !");
            return;
        }
        try {
            List<OrderRecord> list = DbHelper.queryOrders(context);
            String billNos = "";
            if (list != null) {
                StringBuilder sb = new StringBuilder();
                for (OrderRecord ob : list) {
                    Logger.debug(ob.toString());
                    sb.append(ob.billNo).append(",");
                }
                billNos = sb.toString();
                // Strips the trailing comma, e.g. "A,B," becomes "A,B". An empty or null list
                // leaves "" and no request is sent.
                if (billNos.endsWith(",")) {
                    billNos = billNos.substring(0, billNos.length() - 1);
                    Logger.debug("billnos is "+billNos);
                }
            }
            if (!TextUtils.isEmpty(billNos)) {
                HashMap hashMap = ParamsBuilder.buildPayRecordParams(billNos);//构建参数
                RemoteService.getInstance().postPayRecords(AppConfig.appId + "", AppConfig.payRecordPath, hashMap)
                        .subscribe(new PayRecordSubscriber(this, AppConfig.payRecordPath, null, context));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
