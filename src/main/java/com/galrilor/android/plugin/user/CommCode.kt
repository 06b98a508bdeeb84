/*
 * Top-level lambda that starts the user plugin's LoginActivity through RePlugin with the common
 * library context; calling it yields Unit.
 */
package com.galrilor.android.plugin.user

import co.galrilor.android.commonlib.utils.CommonInit

import com.qihoo360.replugin.RePlugin

val jumpLogin = {
    RePlugin.startActivity(
        CommonInit.ctx, RePlugin.createIntent(
            "co.galrilor.android.plugin.user",
            "com.galrilor.android.plugin.user.login.LoginActivity"
        )
    )
    Unit // 返回 Unit 表示该 lambda 表达式不返回任何值
}
