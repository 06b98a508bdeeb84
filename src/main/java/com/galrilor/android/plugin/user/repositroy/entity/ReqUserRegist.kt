package com.galrilor.android.plugin.user.repositroy.entity

// 用户注册请求
class ReqUserRegist{

    var username = "" // 用户名
    var password = "" // 密码
    var invite_code = "" // 邀请码
    var vcode = ""// 验证码
    /**
     * This is set from the vid returned with the verification code image.
     */
    var key = ""// vid
    var domain = ""// url

}
