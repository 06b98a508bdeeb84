/*
 * Holds one bet record as strings, except status as an Int, each starting as empty text or 0;
 * toString serialises the object to JSON with Gson.
 */
package com.galrilor.android.plugin.user.repositroy.entity

import com.google.gson.Gson

/** One bet record. */
class ResWinRecordData {
    var game_name: String = "" // 彩种名称
    var icon: String = "" // 彩种图标
    var gameid: String = "" // 彩种id
    var tag: String = "" // 彩种英文名
    var qishu: String = "" // 期数
    var status: Int = 0 // 0 待开奖 1 已中奖 2 未中奖 3 已撤单 4 追号
    var win: String = "" // 奖金
    var kj_balls: String = "" // 开奖号码
    var zhudan: String = "" // 注单号
    var price: String = "" // 投注金额
    var zhushu: String = "" // 注数
    var fandian: String = "" // 返点
    var peilv: String = "" // 赔率
    var tz_time: String = "" // 投注时间
    var js_time: String = "" // 开奖时间
    var wanfa: String = "" // 玩法
    var xiangqing: String = "" // 详情

    override fun toString(): String {
        // Builds a new Gson on each call and names every property by its field name.
        return Gson().toJson(this)
    }
}
