/*
 * One recharge record row; every field, amounts included, is a string defaulting to empty.
 */
package com.galrilor.android.plugin.user.repositroy.entity

import com.google.gson.Gson

class ResRechargeRecordData {

    var order: String = ""
    var status: String = ""
    var index_mark: String = ""
    var price: String = ""
    var price_odd: String = ""
    var price_first: String = ""
    var pay_price: String = ""
    var type: String = ""
    var pay_time: String = ""
    var status_str: String = ""

    /**
     * Creates a new Gson per call and returns this object's fields as JSON.
     */
    override fun toString(): String {
        return Gson().toJson(this)
    }

}
