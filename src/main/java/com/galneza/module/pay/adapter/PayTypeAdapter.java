/*
 * Lists payment options from a PayConfig list, showing each config's name with an icon chosen by
 * its pay type. Rows use the layout named by layoutName, which must contain views with the ids img
 * and tv_type. The holder caches those views once per recycled view.
 */
package com.galneza.module.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galneza.config.AppConfig;
import com.galneza.remote.bean.PayConfig;
import com.galneza.utils.ResourceHelper;

import java.util.List;

public class PayTypeAdapter extends BaseAdapter {
    private Context context;
    LayoutInflater inflater;

    private List<PayConfig> payConfigs;

    /**
     * Default row layout, replaced only through the three-argument constructor.
     */
    private String layoutName = "sjpayitem";

    public PayTypeAdapter(Context context, List<PayConfig> payConfigs) {
        // The list is stored as given, so later changes to the caller's list show up after
        // notifyDataSetChanged.
        this.payConfigs = payConfigs;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public PayTypeAdapter(Context context, List<PayConfig> payConfigs, String layoutName){
        this.payConfigs = payConfigs;
        this.context = context;
        this.layoutName=layoutName;
        inflater = LayoutInflater.from(context);
    }

    public PayConfig getPayConfig(int position) {
        return payConfigs.get(position);

    }

    @Override
    public int getCount() {
        return payConfigs == null ? 0 : payConfigs.size();
    }

    @Override
    public Object getItem(int position) {
        return getPayConfig(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PayTypeViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(ResourceHelper.getIdentifier(context, layoutName, "layout"), parent, false);
            holder = new PayTypeViewHolder(this);
            holder.iconView = (ImageView) convertView.findViewById(ResourceHelper.getIdentifier(context, "img", "id"));
            holder.typeView = (TextView) convertView.findViewById(ResourceHelper.getIdentifier(context, "tv_type", "id"));
            convertView.setTag(holder);
        } else {
            holder = (PayTypeViewHolder) convertView.getTag();
        }
        holder.typeView.setText(payConfigs.get(position).getName());
        // The icon name is looked up in AppConfig.payTypeIcons by pay type. A missing or empty
        // entry falls back to sj_ptb, so every row always has a drawable name to resolve.
        String defaultIcon = AppConfig.payTypeIcons.get(payConfigs.get(position).getPayType());
        if (defaultIcon == null || "".equals(defaultIcon)) {
            defaultIcon = "sj_ptb";
        }
        holder.iconView.setImageResource(ResourceHelper.getIdentifier(context, defaultIcon, "drawable"));
        return convertView;
    }
}
