/*
 * Request parameters for recharge record queries; each field has an integer default.
 */
package com.galrilor.android.plugin.user.repositroy.entity

class ReqRechargeRecord{
    var status: Int = 0

    var lasttime: Int = 2

    var pageid : Int = 0

}
