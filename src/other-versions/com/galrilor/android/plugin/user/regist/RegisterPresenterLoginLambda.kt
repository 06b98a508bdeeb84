/*
 * Handles a login response string. For a JSON body with msg equal to 0 and a data field, it stores
 * the user with userToDB and signals login success; otherwise it reports an error to the view
 * reached through three outer links.
 */
package com.galrilor.android.plugin.user.regist

import com.galrilor.android.plugin.user.utils.userToDB
import org.json.JSONObject

class RegisterPresenterLoginLambda constructor(
        private val outer: RegisterPresenterLoginCoverHttp11,
        private val res: String
) : () -> Unit {

    override fun invoke() {
        try {
            JSONObject(res).run {
                if (has("msg") && optInt("msg") == 0 && has("data")) {
                    userToDB(this)
                    outer.outer.outer.mView?.onLoginSuccess()
                } else {
                    // Error text comes from a non-empty param field, else a fixed message; e.g.
                    // {"msg":1,"param":"bad"} reports bad.
                    if (has("param") && optString("param").isNotEmpty()) {
                        outer.outer.outer.mView?.onLoginError(optString("param"))
                    } else {
                        outer.outer.outer.mView?.onLoginError("获取用户信息失败！")
                    }
                }
            }
        } catch (e: Exception) {
            // Unparseable JSON reports a fixed login-failure message.
            outer.outer.outer.mView?.onLoginError("登录失败！")
        }
    }
}
