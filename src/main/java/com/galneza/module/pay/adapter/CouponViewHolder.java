/*
 * Renders one coupon into the row views that CouponAdapter finds once and stores here. setCoupon
 * must come before bind. bind fills in the description, the minimum top-up text and the validity
 * range, then picks one of two styles depending on whether VoucherHelper judges the coupon usable
 * for the adapter's PaymentInfo.
 */
package com.galneza.module.pay.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galneza.module.voucher.VoucherHelper;
import com.galneza.remote.bean.Coupon;
import com.galneza.utils.AppUtil;
import com.galneza.utils.ResourceHelper;

class CouponViewHolder {
    final CouponAdapter adapter;
    private Coupon coupon;

    public TextView amountView;
    public TextView limitView;
    public TextView describeView;
    public TextView limitTimeView;
    public TextView detailView;
    public LinearLayout rootLayout;
    public LinearLayout leftLayout;

    CouponViewHolder(CouponAdapter adapter) {
        this.adapter = adapter;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public void bind() {
        // With no coupon, bind changes nothing, so a recycled row keeps whatever its previous
        // coupon displayed.
        if (coupon != null) {

            describeView.setText(coupon.getDescription());
            // Example: a limit amount of 50 produces the text 需充值50元以上.
            limitView.setText("需充值" + coupon.getLimitAmount() + "元以上");
            // Start and end times are each passed through AppUtil.formatDate and joined with a
            // single hyphen.
            limitTimeView.setText(AppUtil.formatDate(coupon.getStartTime()) + "-" + AppUtil.formatDate(coupon.getEndTime()));

            // Both branches set the same properties: both backgrounds, the detail text and its
            // colour, the amount visibility, both icons and both text colours. A recycled row that
            // switches between usable and unusable therefore carries nothing over. The usable
            // branch takes the resources ending in _s and shows the amount.
            if (VoucherHelper.isApplicable(coupon, adapter.paymentInfo)) {
                leftLayout.setBackgroundResource(ResourceHelper.getDrawableId(adapter.context, "sj_coupon_left_s"));
                detailView.setBackgroundResource(ResourceHelper.getDrawableId(adapter.context, "sj_coupon_right_s"));
                detailView.setTextColor(Color.parseColor("#ffffff"));
                detailView.setText(VoucherHelper.getStatusText(coupon, adapter.paymentInfo));
                amountView.setVisibility(View.VISIBLE);

                Drawable leftDrawable = adapter.context.getResources().getDrawable(ResourceHelper.getDrawableId(adapter.context, "sj_coupon_name_s"));
                // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set
                // to its minimum size first. Without this the icon would occupy an empty area.
                leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
                describeView.setCompoundDrawables(leftDrawable, null, null, null);
                Drawable timeDrawable=adapter.context.getResources().getDrawable(ResourceHelper.getDrawableId(adapter.context, "sj_coupon_time_s"));
                timeDrawable.setBounds(0,0,timeDrawable.getMinimumWidth(),timeDrawable.getMinimumHeight());
                limitTimeView.setCompoundDrawables(timeDrawable,null,null,null);

                describeView.setTextColor(adapter.context.getResources().getColor(ResourceHelper.getIdentifier(adapter.context, "sj_blue", "color")));
                limitTimeView.setTextColor(adapter.context.getResources().getColor(ResourceHelper.getIdentifier(adapter.context, "sj_blue", "color")));
            } else {
                leftLayout.setBackgroundResource(ResourceHelper.getDrawableId(adapter.context, "sj_coupon_left"));
                detailView.setBackgroundResource(ResourceHelper.getDrawableId(adapter.context, "sj_coupon_right"));
                detailView.setTextColor(Color.parseColor("#666666"));
                detailView.setText(VoucherHelper.getStatusText(coupon, adapter.paymentInfo));
                // GONE rather than INVISIBLE, so an unusable coupon's amount also gives up its
                // space in the layout.
                amountView.setVisibility(View.GONE);
                Drawable leftDrawable = adapter.context.getResources().getDrawable(ResourceHelper.getDrawableId(adapter.context, "sj_coupon_name"));
                leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
                describeView.setCompoundDrawables(leftDrawable, null, null, null);
                Drawable timeDrawable=adapter.context.getResources().getDrawable(ResourceHelper.getDrawableId(adapter.context, "sj_coupon_time"));
                timeDrawable.setBounds(0,0,timeDrawable.getMinimumWidth(),timeDrawable.getMinimumHeight());
                limitTimeView.setCompoundDrawables(timeDrawable,null,null,null);

                describeView.setTextColor(adapter.context.getResources().getColor(ResourceHelper.getIdentifier(adapter.context, "sj_black_2", "color")));
                limitTimeView.setTextColor(adapter.context.getResources().getColor(ResourceHelper.getIdentifier(adapter.context, "sj_black_3", "color")));
            }
        }
    }
}
