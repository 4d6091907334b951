package com.galneza.module.pay.checkout;

import android.view.View;
import android.widget.AdapterView;

import com.galneza.module.voucher.VoucherHelper;
import com.galneza.remote.bean.Coupon;

/**
 * Passes a tapped coupon to the dialog's callback when it can pay this order; otherwise
 * VoucherHelper shows why not.
 */
class CouponItemClickListener implements AdapterView.OnItemClickListener {
    final CouponDialog dialog;

    CouponItemClickListener(CouponDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes dialog.coupons directly, so that list must hold the rows in the order
        // shown.
        Coupon coupon = dialog.coupons.get(position);
        // checkVoucher runs first, so its reason is shown even when no callback is set.
        if (VoucherHelper.checkVoucher(dialog.getActivity(), coupon, dialog.paymentInfo) && dialog.callback != null) {
            dialog.callback.onCouponResult(dialog, coupon);
        }
    }
}
