/*
 * One row of the list carried by ResTk; every value, amounts and identifiers included, is a string
 * defaulting to empty.
 */
package com.galrilor.android.plugin.user.repositroy.entity

import com.google.gson.Gson

class ResTkData {

    var status: String = ""
    var admin_mark: String = ""
    var shiji_price: String = "" // 实际金额
    var bank_type: String = "" // 银行类型
    var username: String = ""
    var bank_card: String = "" // 银行卡号
    var accid: String = ""
    var price: String = ""
    var tk_ip: String = ""
    var index_mark: String = ""
    var id: String = ""
    var price_fee: String = "" // 手续费
    var xingzheng_price: String = ""
    var order: String = ""
    var time: String = ""

    /**
     * Builds a fresh Gson instance on each call and returns this object's fields as a JSON string.
     */
    override fun toString(): String {
        return Gson().toJson(this)
    }
}
