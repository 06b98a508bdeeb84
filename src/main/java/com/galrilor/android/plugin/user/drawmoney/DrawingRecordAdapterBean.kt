/*
 * Holds one record as fifteen mutable, non-null strings that start empty, and prints itself as
 * JSON.
 */
package com.galrilor.android.plugin.user.drawmoney

import com.google.gson.Gson

class DrawingRecordAdapterBean {
    var price: String = ""
    var order: String = ""
    var time: String = ""
    var status: String = ""
    var admin_mark: String = ""
    var shiji_price: String = ""
    var bank_type: String = ""
    var username: String = ""
    var bank_card: String = ""
    var accid: String = ""
    var tk_ip: String = ""
    var index_mark: String = ""
    var id: String = ""
    var price_fee: String = ""
    var xingzheng_price: String = ""
    /**
     * Serializes with a new default Gson on each call, so the JSON keys are the declared field
     * names, underscores included.
     */
    override fun toString(): String {
        return Gson().toJson(this)
    }


}
