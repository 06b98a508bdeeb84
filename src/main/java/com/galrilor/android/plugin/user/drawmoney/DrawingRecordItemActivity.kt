/*
 * Displays one withdrawal record: initView reads JSON from the "data" intent extra, parses it with
 * Gson into ResTkData, fills each text view, then replaces the status text with a label for codes
 * "0" to "5".
 */
package com.galrilor.android.plugin.user.drawmoney

import android.view.View
import co.galrilor.ui.tocleanmvp.base.BaseActivity
import com.galrilor.android.plugin.user.R
import com.galrilor.android.plugin.user.repositroy.entity.ResTkData
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_drawing_record_item.*

/**
 * Shows the details of a single withdrawal record passed in as JSON.
 */
class DrawingRecordItemActivity : BaseActivity(){
    // Set in initView before any field is read; reading it earlier throws
    // UninitializedPropertyAccessException.
    private lateinit var model: ResTkData

    override fun bindLayout(): Int {
        return R.layout.activity_drawing_record_item
    }

    override fun initView(rootView: View?) {
        val data = intent.getStringExtra("data")
        model = Gson().fromJson(data, ResTkData::class.java)
        tv_dingdan.text = model.order
        tv_price.text = model.price
        tv_price_fee.text = model.price_fee
        tv_price_final.text = model.shiji_price
        // The raw status goes in first so codes outside "0" to "5" still show something; the chain
        // below overwrites it for known codes.
        tv_state.text = model.status
        tv_tiem.text = model.time
        tv_mark.text = model.index_mark
        if(model.status== "0"){
            tv_state.text="正在审核中"
        }else if(model.status=="1"){
            tv_state.text="锁定中"
        }else if(model.status=="2"){
            tv_state.text="审核通过"
        }else if(model.status=="3"){
            tv_state.text="取消出款"
        }else if(model.status=="4"){
            tv_state.text="拒绝出款"
        }else if(model.status=="5"){
            tv_state.text="未出款"
        }

        // The title bar's left image closes this screen.
        titleBar.leftImg.setOnClickListener {
            finish()
        }
    }
}
