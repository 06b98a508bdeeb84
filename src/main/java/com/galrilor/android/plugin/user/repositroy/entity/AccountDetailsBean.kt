package com.galrilor.android.plugin.user.repositroy.entity

// 账户详情
class AccountDetailsBean {

    /**
     * Unlike the Float balances below, the amount is kept as a String and defaults to "0" rather
     * than null.
     */
    var pay_time: String? = null// 交易时间

    var trad_type: String? = null// 交易类型

    var price: String = "0"// 变动金额

    var comment: String? = null// 说明

    var accid: Int = 0// 账户 ID

    var price_old: Float = 0.toFloat()// 老
    var price_dama: Float = 0.toFloat()// 打码
    var price_new: Float = 0.toFloat()// 新
    var zd_id: Int = 0// 关联 ID
    var dingdan: String? = null// 关联 ID
    var gd_id: Int = 0// 关联 ID

    var type: Int = 0// 交易类型
    var status: Int = 0// 资金状态

    var user_type: Int = 0// 用户等级
    var first_pay: Int = 0
    var sub_type: Int = 0
    var guid: Int = 0

    var client_type: Int = 0//  用户平台
    var username: String? = null // 用户名

    var test: Int = 0

}
