/*
 * Holds one record as ten mutable strings that start empty, and prints itself as JSON through
 * Gson.
 */
package com.galrilor.android.plugin.user.rechargerecord

import com.google.gson.Gson

class ReChargeRecordAdapterBean {
    var order: String =""
    var status: String =""
    var index_mark: String =""
    var price: String =""
    var price_odd: String =""
    var price_first: String =""
    var pay_price: String =""
    var type: String =""
    var pay_time: String =""
    var status_str: String =""
    /**
     * A new Gson is built on each call, and the keys match the field names.
     */
    override fun toString(): String {
        return Gson().toJson(this)
    }
}
