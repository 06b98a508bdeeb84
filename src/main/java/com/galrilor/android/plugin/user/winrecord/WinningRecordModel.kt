package com.galrilor.android.plugin.user.winrecord

import com.google.gson.Gson

class WinningRecordModel {
    var is_win = 0.0 //是否为中奖状态
    var title = ""//彩种名称
    var qishu = ""//期数
    var price = ""//投注金额
    var js_time = ""//开奖时间
    var jiangjin = ""//奖金
    /**
     * Starts at -1, so an unset state differs from 0.
     */
    var state = -1//状态
    var guid = ""//注单guid
    var zhudan = ""//注单id
    var gameid = ""//彩种gid
    var tz_time = ""//投注时间
    var xiangqing = ""//中奖详情
    var wanfa = ""//玩法文字
    var fandian = ""//返点
    var peilv = ""//赔率
    var zhushu = ""//注数
    var kj_balls = ""//开奖号码
    var per_price = ""//投注单价
    var balls = ""//投注号码
    var username = ""//用户名
    var icon = ""//彩种图标文件名
    var tag = ""//彩种名称英文名
    /**
     * Returns JSON of all fields keyed by property name, so renaming a property changes this
     * output.
     */
    override fun toString(): String {
        return Gson().toJson(this)
    }
}
