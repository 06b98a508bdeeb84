/*
 * Shows the details of a single recharge record that arrives as JSON in the intent extra "data".
 * initView parses it with Gson into a ResRechargeRecordData, copies its fields into the layout's
 * text views and displays a credited total computed from three of its amounts.
 */
package com.galrilor.android.plugin.user.rechargerecord

import android.view.View
import android.widget.TextView

import co.galrilor.android.commonlib.ui.TitleBar
import co.galrilor.ui.tocleanmvp.base.BaseActivity

import com.galrilor.android.plugin.user.R
import com.galrilor.android.plugin.user.repositroy.entity.ResRechargeRecordData
import com.galrilor.android.plugin.user.utils.CommonUtils
import com.google.gson.Gson

import org.jetbrains.anko.sdk25.coroutines.onClick

class RechargeRecordItemActivity : BaseActivity() {
    /**
     * Set only in initView, so any read before initView runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var model : ResRechargeRecordData
    override fun bindLayout(): Int = R.layout.activity_recharge_record_item
    override fun initView(rootView: View?) {

        var data = intent.getStringExtra("data")
        model = Gson().fromJson<ResRechargeRecordData>(data,ResRechargeRecordData::class.java)

        findViewById<TextView>(R.id.tv_dingdan).text = model.order
        findViewById<TextView>(R.id.tv_type).text = model.type
        findViewById<TextView>(R.id.tv_price).text = model.price
        findViewById<TextView>(R.id.tv_price_odd).text = model.price_odd
        findViewById<TextView>(R.id.tv_first_price).text = model.price_first
        // Amount actually credited: paid amount plus both bonus amounts
        var allMonley = CommonUtils.String2Float(model.pay_price) + CommonUtils.String2Float(model.price_odd)+ CommonUtils.String2Float(model.price_first)
        // For example, pay_price 10, price_odd 2 and price_first 0.5 sum to 12.5, which is passed
        // to formatDouble with 2 as the precision argument.
        findViewById<TextView>(R.id.tv_to_account_really).text = CommonUtils.formatDouble(allMonley.toDouble(),2)
        findViewById<TextView>(R.id.tv_state).text = model.status
        findViewById<TextView>(R.id.tv_tiem).text = model.pay_time
        findViewById<TextView>(R.id.tv_mark).text = model.index_mark
        // Tapping the title bar's left image finishes the activity.
        findViewById<TitleBar>(R.id.titleBar).leftImg.onClick {
            finish()
        }
    }
}
