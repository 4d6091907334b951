/*
 * Supplies coupon rows to an AdapterView. Coupons build up through addCoupons, and getView
 * inflates a row once per recycled view, keeps a CouponViewHolder in the view's tag, then hands
 * the row's coupon to that holder to render. The holder reads this adapter's context and
 * paymentInfo fields to style each row, so the constructor must have set both before the first
 * getView.
 */
package com.galneza.module.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galneza.common.PaymentInfo;
import com.galneza.remote.bean.Coupon;
import com.galneza.utils.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

public class CouponAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    private List<Coupon> coupons;
    /**
     * Package-visible so that CouponViewHolder.bind can ask VoucherHelper whether a coupon applies
     * to this same payment.
     */
    PaymentInfo paymentInfo;
    private Coupon selectedCoupon = null;

    public CouponAdapter(Context context, PaymentInfo paymentInfo) {
        this.context = context;
        this.paymentInfo = paymentInfo;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The first call keeps the given list object itself as the backing list, not a copy, and later
     * calls append into that object, so the caller's list grows with them. A null argument becomes
     * an empty list, so getCount then returns 0.
     */
    public void addCoupons(List<Coupon> addedCoupons) {
        if (addedCoupons == null) {
            addedCoupons = new ArrayList<>();
        }
        if (coupons == null) {
            coupons = addedCoupons;
        } else {
            coupons.addAll(addedCoupons);
        }
    }

    @Deprecated
    public void setCoupons(List<Coupon> coupons, Coupon selectedCoupon) {
        this.selectedCoupon = selectedCoupon;
        addCoupons(coupons);
    }

    @Override
    public int getCount() {
        return coupons == null ? 0 : coupons.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount there is no null guard, so position must be below getCount after a list
        // has been added.
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponViewHolder holder;
        if (convertView == null) {
            // The layout's root view is cast to LinearLayout, and the named child ids must exist
            // in it. Lookups happen only here, once per new view, and recycled views reuse the
            // holder from their tag.
            convertView = inflater.inflate(ResourceHelper.getLayoutId(context, "sjcard_item3"), parent, false);
            holder = new CouponViewHolder(this);
            holder.rootLayout = (LinearLayout) convertView;
            holder.amountView = (TextView) convertView.findViewById(ResourceHelper.getId(context, "tv_amount"));
            holder.limitView = (TextView) convertView.findViewById(ResourceHelper.getId(context, "tv_limit"));
            holder.describeView = (TextView) convertView.findViewById(ResourceHelper.getId(context, "tv_describe"));
            holder.limitTimeView = (TextView) convertView.findViewById(ResourceHelper.getId(context, "tv_limit_time"));
            holder.detailView = (TextView) convertView.findViewById(ResourceHelper.getId(context, "btnTv_detail"));
            holder.leftLayout = ((LinearLayout) convertView.findViewById(ResourceHelper.getId(context, "layout_coupon_left")));
            convertView.setTag(holder);
        } else {
            holder = (CouponViewHolder) convertView.getTag();
        }
        holder.setCoupon(coupons.get(position));
        holder.bind();
        // Set on every call, for new and recycled views alike, as AbsListView params with full
        // width and content height.
        convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return convertView;
    }
}
