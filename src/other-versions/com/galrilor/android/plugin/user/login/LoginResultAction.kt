package com.galrilor.android.plugin.user.login

import co.galrilor.android.test.login.LoginUtil

import com.galrilor.android.plugin.user.utils.userToDB

import org.json.JSONObject

class LoginResultAction(
    private val callBack: LoginHttpCallBack, private val res: String
) :
    () -> Unit {
    override fun invoke() {
        // Malformed JSON, or a data value that is not a JSON object, falls to the catch and ends
        // in a generic failure.
        try {
            val jsonObj = JSONObject(res)
            //msg为0并且包含data时处理登录结果
            if (jsonObj.has("msg") && jsonObj.optInt("msg") == 0 && jsonObj.has("data")) {

                val data = jsonObj.getJSONObject("data")
                if (data == null) {
                    // 登录失败啊
                    callBack.runnable.presenter.mView?.loginError("数据异常,登录失败!")
                } else {
                    //写入数据库
                    val isSave = userToDB(jsonObj)
                    //登录失败请重试
                    if (!isSave) callBack.runnable.presenter.mView?.loginError("写入失败!")
                    else {
                        // If LoginUtil already reports a logged-in state after saving, success is
                        // signalled; otherwise token, session_key and uid are checked in order,
                        // and the first blank one is reported.
                        if (LoginUtil.isLogin()) callBack.runnable.presenter.mView?.loginSucceed()
                        else {
                            val token = LoginUtil.getCacheValue("User-token")
                            if (token.isNullOrBlank()) callBack.runnable.presenter.mView?.loginError(
                                "token为空,登录失败"
                            )
                            else {
                                val session_key =
                                    LoginUtil.getCacheValue("User-session_key")
                                if (session_key.isNullOrBlank()) callBack.runnable.presenter.mView?.loginError(
                                    "session_key为空,登录失败"
                                )
                                else {
                                    val uid = LoginUtil.getCacheValue("User-uid")
                                    if (uid.isNullOrBlank()) callBack.runnable.presenter.mView?.loginError(
                                        "uid为空,登录失败"
                                    )

                                }
                            }
                        }

                    }
                }

            } else if (jsonObj.has("param") && jsonObj.optString("param").length > 0) {
                // The param text from the response is shown to the user unchanged.
                callBack.runnable.presenter.mView?.loginError(jsonObj.optString("param"))
            } else {
                callBack.runnable.presenter.mView?.loginError("登录失败")

            }

        } catch (e: java.lang.Exception) {
        //数据异常,登录失败
            callBack.runnable.presenter.mView?.loginError("登录失败")
        }
    }
}
