/*
 * Binds each AccountDetailsBean to an item_winning_details row in a recycler adapter that starts
 * with an empty list; convert writes the title, amount, order, pay_time and type into the row,
 * coloring the amount by its sign.
 */
package com.galrilor.android.plugin.user.accountdetails

import android.content.Context

import co.galrilor.adapter.recycler.BxRecyclerViewAdapter
import co.galrilor.adapter.recycler.base.RecyclerViewHolder

import com.galrilor.android.plugin.user.R
import com.galrilor.android.plugin.user.repositroy.entity.AccountDetailsBean

/**
 * 输赢详情Adapter
 */
class WinningDetailsAdapter(private val context: Context) : BxRecyclerViewAdapter<AccountDetailsBean>(context, R.layout.item_winning_details, arrayListOf()) {

    override fun convert(helper: RecyclerViewHolder, item: AccountDetailsBean, position: Int) {

        // tv_title is written only when trad_type is non-null; otherwise the view keeps whatever
        // text it already had.
        if (item.trad_type != null)
            helper.setText(co.galrilor.android.plugin.user.R.id.tv_title, item.trad_type)
        // Any minus sign in the price string selects red: "-20" shows as "-20元" in default_red,
        // while "20" shows as "20元" in default_txt_win_color.
        if (item.price.contains("-")) {
            helper.setText(co.galrilor.android.plugin.user.R.id.tv_price, item.price + "元")
            helper.setTextColor(co.galrilor.android.plugin.user.R.id.tv_price, context.resources.getColor(R.color.default_red))
        } else {
            helper.setText(co.galrilor.android.plugin.user.R.id.tv_price, item.price + "元")
            helper.setTextColor(co.galrilor.android.plugin.user.R.id.tv_price, context.resources.getColor(R.color.default_txt_win_color))
        }
        helper.setText(R.id.tv_order, item.dingdan)
        helper.setText(R.id.tv_balance, item.pay_time)
        helper.setText(co.galrilor.android.plugin.user.R.id.tv_type, item.trad_type)
    }
}
