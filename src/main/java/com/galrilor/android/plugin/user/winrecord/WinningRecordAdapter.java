/*
 * Binds win-record entries to item_winning_record rows. Each row gets the game name, the issue
 * number with a period suffix, the price as a negative amount and the settlement time. A status
 * label takes its text and colour from the numeric status.
 */
package com.galrilor.android.plugin.user.winrecord;

import android.content.Context;

import co.galrilor.adapter.recycler.BxRecyclerViewAdapter;
import co.galrilor.adapter.recycler.base.RecyclerViewHolder;

import com.galrilor.android.plugin.user.R;
import com.galrilor.android.plugin.user.repositroy.entity.ResWinRecordData;
import com.galrilor.android.plugin.user.utils.CommonUtils;

import java.util.ArrayList;

public class WinningRecordAdapter extends BxRecyclerViewAdapter<ResWinRecordData> {
    private Context context;

    public WinningRecordAdapter(Context context) {
        super(context, R.layout.item_winning_record, new ArrayList<>());
        this.context = context;
    }

    @Override
    protected void convert(RecyclerViewHolder holder, ResWinRecordData data, int position) {
        holder.setText(co.galrilor.android.plugin.user.R.id.tv_title, data.getGame_name());
        holder.setText(co.galrilor.android.plugin.user.R.id.tv_qishu, data.getQishu() + " 期");
        // A price of 10 displays as "-10 元".
        holder.setText(co.galrilor.android.plugin.user.R.id.tv_price, "-" + data.getPrice() + " 元");
        holder.setText(R.id.tv_js_time, data.getJs_time());
        // Status codes 0 to 4 map to pending, settled, not won, cancelled and chase labels; any
        // other code leaves the label's text and colour as the recycled view had them.
        if (data.getStatus() == 0) {
            holder.setTextColor(R.id.tv_jiangjin, context.getResources().getColor(R.color.tc_gray));
            holder.setText(R.id.tv_jiangjin, "待开奖");
        } else if (data.getStatus() == 1) {
            holder.setTextColor(R.id.tv_jiangjin, context.getResources().getColor(R.color.default_txt_win_color));
             // The win string is parsed as a double; a positive amount such as "12.5" shows 赢,
             // then the amount formatted by CommonUtils, then 元, while zero or a negative amount
             // shows the plain won label.
             if (Double.valueOf(data.getWin()) > 0) {
                holder.setTextColor(R.id.tv_jiangjin, context.getResources().getColor(R.color.default_txt_win_color));
                holder.setText(R.id.tv_jiangjin, "赢" + CommonUtils.formatDouble(Double.valueOf(data.getWin())) + "元");
            } else {
                holder.setText(R.id.tv_jiangjin, "已中奖");
            }
        } else if (data.getStatus() == 2) {
            // Not-won rows use the red colour, while pending, cancelled and chase rows use gray.
            holder.setTextColor(R.id.tv_jiangjin, context.getResources().getColor(R.color.default_red));
            holder.setText(R.id.tv_jiangjin, "未中奖");
        } else if (data.getStatus() == 3) {
            holder.setTextColor(R.id.tv_jiangjin, context.getResources().getColor(R.color.tc_gray));
            holder.setText(R.id.tv_jiangjin, "已撤单");
        } else if (data.getStatus() == 4) {
            holder.setTextColor(R.id.tv_jiangjin, context.getResources().getColor(R.color.tc_gray));
            holder.setText(R.id.tv_jiangjin, "追号");
        }
    }
}
