/*
 * Binds withdrawal-record rows: each ResTkData item becomes a row showing a status label, the
 * amount in yuan in red, the order number and the time. The adapter starts with an empty list that
 * is filled later through the base adapter.
 */
package com.galrilor.android.plugin.user.drawmoney;

import android.content.Context;

import co.galrilor.adapter.recycler.BxRecyclerViewAdapter;
import co.galrilor.adapter.recycler.base.RecyclerViewHolder;

import com.galrilor.android.plugin.user.R;
import com.galrilor.android.plugin.user.common.LogUtils;
import com.galrilor.android.plugin.user.repositroy.entity.ResTkData;

import java.util.ArrayList;

public class DrawingRecordAdapter extends BxRecyclerViewAdapter<ResTkData> {

    private Context context;

    public DrawingRecordAdapter(Context context) {
        super(context, R.layout.item_drawing_record, new ArrayList<ResTkData>());
        this.context = context;
    }

    @Override
    protected void convert(RecyclerViewHolder helper, ResTkData item, int position) {
        LogUtils.e(helper.getAdapterPosition() + "");
        // Status codes 0 to 4 map to under review, locked, approved, payout cancelled and payout
        // refused. Any other code is shown as its raw text. The status must be non-null, because
        // equals is called on it.
        if (item.getStatus().equals("0")) 
        	helper.setText(co.galrilor.android.plugin.user.R.id.tv_title, "正在审核中");
        else if (item.getStatus().equals("1"))
            helper.setText(co.galrilor.android.plugin.user.R.id.tv_title, "锁定中");
        else if (item.getStatus().equals("2"))
            helper.setText(co.galrilor.android.plugin.user.R.id.tv_title, "审核通过");
        else if (item.getStatus().equals("3"))
            helper.setText(co.galrilor.android.plugin.user.R.id.tv_title, "取消出款");
        else if (item.getStatus().equals("4"))
            helper.setText(co.galrilor.android.plugin.user.R.id.tv_title, "拒绝出款");
        else
            helper.setText(co.galrilor.android.plugin.user.R.id.tv_title, item.getStatus());
        helper.setText(co.galrilor.android.plugin.user.R.id.tv_price, item.getPrice() + "　元");
        helper.setTextColor(co.galrilor.android.plugin.user.R.id.tv_price, context.getResources().getColor(R.color.default_red));
        helper.setText(R.id.tv_order, "单号 " + item.getOrder());
        helper.setText(co.galrilor.android.plugin.user.R.id.tv_time, item.getTime());
    }

}
