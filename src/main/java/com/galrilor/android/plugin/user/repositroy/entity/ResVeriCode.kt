package com.galrilor.android.plugin.user.repositroy.entity

import a.b.c.d.e.http.bean.BaseResult

// 用户登录注册验证码返回
class ResVeriCode : BaseResult<ResVeriCodeData>() {
}
