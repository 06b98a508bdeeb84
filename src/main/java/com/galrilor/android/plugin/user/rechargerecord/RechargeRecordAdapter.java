/*
 * Binds recharge record entries to rows of the item_recharge_record layout through the base
 * recycler adapter, which starts with an empty list and calls convert for each row to fill its
 * price, order number, status and type views.
 */
package com.galrilor.android.plugin.user.rechargerecord;

import android.content.Context;

import co.galrilor.adapter.recycler.BxRecyclerViewAdapter;
import co.galrilor.adapter.recycler.base.RecyclerViewHolder;

import com.galrilor.android.plugin.user.R;
import com.galrilor.android.plugin.user.common.LogUtils;
import com.galrilor.android.plugin.user.repositroy.entity.ResRechargeRecordData;

import java.util.ArrayList;

public class RechargeRecordAdapter extends BxRecyclerViewAdapter<ResRechargeRecordData> {
    private Context context;

    public RechargeRecordAdapter(Context context) {
        super(context, R.layout.item_recharge_record, new ArrayList<>());
        this.context = context;
    }

    @Override
    protected void convert(RecyclerViewHolder holder, ResRechargeRecordData data, int position) {
        LogUtils.e(holder.getAdapterPosition() + "");
        // The price colour is set on every bind, so a recycled row always shows the win colour.
        holder.setTextColor(co.galrilor.android.plugin.user.R.id.tv_price, context.getResources().getColor(R.color.default_txt_win_color));
        holder.setText(co.galrilor.android.plugin.user.R.id.tv_price, data.getPay_price());
        // The order number gets a Chinese label prefix, so an order of 123 shows as 单号123.
        holder.setText(R.id.tv_order, "单号" + data.getOrder());
        holder.setText(co.galrilor.android.plugin.user.R.id.tv_time, data.getStatus());
        holder.setText(co.galrilor.android.plugin.user.R.id.tv_title , data.getType());
    }
}
