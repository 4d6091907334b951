/*
 * Decides whether a Coupon can be applied to a PaymentInfo and how to label it. With a payment
 * present, true needs status 1, an amount at least the coupon minimum, a current epoch second
 * strictly between the start and end times, and the payment's app id in the comma-separated app id
 * list. checkVoucher applies these rules and toasts a reason for refusal, isApplicable applies
 * them silently, and getStatusText maps the same inputs to a display label.
 */
package com.galneza.module.voucher;

import android.content.Context;
import android.widget.Toast;

import com.galneza.common.PaymentInfo;
import com.galneza.remote.bean.Coupon;

public class VoucherHelper {

    public static boolean checkVoucher(Context context,Coupon voucherData, PaymentInfo topay){
        boolean usable = false;
        // With no payment to check against, checkVoucher accepts the coupon, while isApplicable
        // rejects it.
        if(topay == null) {
            usable = true;
            return usable;
        }
        float amount = topay.getAmount();
        // Statuses 2, 3 and 4 are refused with their own toast before the amount is looked at. Any
        // other status falls through to the later checks, but only status 1 can return true.
        if(voucherData.getStatus() == 2){
            Toast.makeText(context, "代金券" + voucherData.getName() + "已经使用了", Toast.LENGTH_SHORT).show();
        }else if(voucherData.getStatus() == 3){
            Toast.makeText(context, "代金券" + voucherData.getName() + "在使用中", Toast.LENGTH_SHORT).show();
        }else if(voucherData.getStatus() == 4){
            Toast.makeText(context, "代金券" + voucherData.getName() + "已失效", Toast.LENGTH_SHORT).show();
        }else if (amount < voucherData.getMinAmount()) {
            Toast.makeText(context, "未满" + voucherData.getMinAmount() + "元,不可用", Toast.LENGTH_SHORT).show();
        }else{
            boolean appAllowed = false;
            long current_second = System.currentTimeMillis()/1000;
            // Start and end strings are parsed as epoch seconds and compared exclusively, and a
            // non-numeric value makes parseLong throw NumberFormatException. For example, with
            // start 1000 and end 2000, the seconds 1000 and 2000 themselves fail.
            if(current_second > Long.parseLong(voucherData.getStartTime()) && current_second < Long.parseLong(voucherData.getEndTime())){
                if(voucherData.getAppIds()!=null){
                    String[] canUseApps = voucherData.getAppIds().split(",");
                    for(String canUseAppID:canUseApps){
                        // Each id is compared as exact text with the payment's app id, so a space
                        // after a comma stops a match: for app id 7, "5,7" matches but "5, 7" does
                        // not.
                        if(canUseAppID.equals(""+ topay.getAppId())){
                            appAllowed = true;
                            break;
                        }
                    }
                }
            }
            // The same toast appears whether the time window, a null app list or a missing app id
            // caused the refusal.
            if(!appAllowed){
                Toast.makeText(context, "当前游戏不可用", Toast.LENGTH_SHORT).show();
            }
            if(appAllowed && voucherData.getStatus() == 1){
                usable = true;
            }
        }
        return usable;
    }

    /**
     * 在没有弹土司的情况下检查卡券是否可用
     */
    public static boolean isApplicable(Coupon voucherData,PaymentInfo topay){
        boolean usable = false;
        if(topay == null){
            return  usable;
        }
        float amount = topay.getAmount();

        // Any status other than 1, including values checkVoucher lets through to later checks, is
        // refused here immediately.
        if (voucherData.getStatus() != 1 || amount < voucherData.getMinAmount()) return usable;

        boolean appAllowed = false;
        long current_second = System.currentTimeMillis() / 1000;
        // Breaking out of the labelled if ends both the loop and the block, which has the same
        // effect as a plain break because nothing follows the loop inside it.
        label:
        if (current_second > Long.parseLong(voucherData.getStartTime()) && current_second < Long.parseLong(voucherData.getEndTime())) {
            if (voucherData.getAppIds() != null) {
                String[] canUseApps = voucherData.getAppIds().split(",");
                for (String canUseAppID : canUseApps) {
                    if (canUseAppID.equals("" + topay.getAppId())) {
                        appAllowed = true;
                        break label;
                    }
                }
            }
        }
        if(appAllowed){
            usable = true;
        }
        return usable;
    }
    public static String getStatusText(Coupon coupon, PaymentInfo topay) {

        if(topay == null){
            return  "不可使用";
        }
        float amount = topay.getAmount();

        long current_second = System.currentTimeMillis() / 1000;
        // The time window is tested first, so a coupon outside it gets a time-based label whatever
        // its status. Inside the window, the amount and app list are tested before status.
        if (current_second > Long.parseLong(coupon.getStartTime()) && current_second < Long.parseLong(coupon.getEndTime())) {
            if (amount < coupon.getMinAmount()) {
                return "不可使用";
            } else {
                boolean appAllowed = false;
                if(coupon.getAppIds() != null){
                    String[] canUseApps = coupon.getAppIds().split(",");
                    for (String canUseAppID : canUseApps) {
                        if (canUseAppID.equals("" + topay.getAppId())) {
                            appAllowed = true;
                            break;
                        }
                    }
                    if(appAllowed){
                        // Any status other than 2, 3 or 4 (invalid) counts as "可使用".
                        if(coupon.getStatus() == 3){
                            return "使用中";
                        } else if(coupon.getStatus() == 2){
                            return "已使用";
                        } else if(coupon.getStatus() == 4){
                            return "已失效";
                        }
                        return "可使用";
                    }
                }
            }
            // Reached when the amount is below the minimum, the app id list is null, or the list
            // lacks this payment's app id.
            return "不可使用";
        }else if(current_second < Long.parseLong(coupon.getStartTime())){
            return "不可使用";
        }
        return "已过期";
    }
}
