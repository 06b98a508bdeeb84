/*
 * Sends a login request and turns the reply into one view callback on LoginPresenter.mView. run
 * builds an HttpCallBack.Stub, and each of its outcomes is handed to HttpUtils.post. On success it
 * parses the JSON, stores the user with userToDB and confirms with LoginUtil.isLogin before
 * reporting success; every other path ends in loginError.
 */
package com.galrilor.android.plugin.user.login

import a.b.c.d.e.http.BXRequest
import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.IHttp
import a.b.c.d.e.http.ext.exec
import a.b.c.d.e.http.utils.HttpUtils
import co.galrilor.android.test.login.LoginUtil
import com.galrilor.android.plugin.user.utils.userToDB
import com.google.gson.Gson
import android.util.Log
import org.json.JSONObject

/**
 * The presenter's mView is reached only through safe calls, so when it is null each outcome is
 * dropped without a callback.
 */
internal class LoginCoverHttpTask(private val iHttpBinder: IHttp?, private val bx: BXRequest, private val presenter: LoginPresenter) : Runnable {
    override fun run() {
        val callBack = object : HttpCallBack.Stub() {
            override fun onSuccess(reqObj: String?, res: String) {
                try {
                    val result: String = if (String::class.java == String::class.java) {
                        res
                    } else Gson().fromJson(res, String::class.java)
                    HttpUtils.post {
                        try {
                            val json: JSONObject = JSONObject(result)
                            // Success needs a msg key reading 0 plus a data key; for example
                            // {"msg":0,"data":{...}} goes on to storage, while
                            // {"msg":1,"param":"x"} reports x.
                            if (json.has("msg") && json.optInt("msg") == 0 && json.has("data")) {
                                // getJSONObject throws when data is not an object, and the catch
                                // below turns that into the generic failure message.
                                val data: JSONObject? = json.getJSONObject("data")
                                if (data == null) {
                                    presenter.mView?.loginError("数据异常,登录失败!")
                                } else {
                                    // 写入用户数据  写入失败返回
                                    val isSave = userToDB(json)
                                    // userToDB is given the whole reply, not only data, and a
                                    // false result stops the flow before the login state is
                                    // checked.
                                    if (!isSave) {
                                        presenter.mView?.loginError("写入失败!")
                                    } else {
                                        // After a successful write, success is reported only if
                                        // LoginUtil.isLogin agrees; otherwise the cached token,
                                        // session_key and uid are checked in that order, and the
                                        // first blank one names the error.
                                        if (LoginUtil.isLogin()) {
                                            presenter.mView?.loginSucceed()
                                        } else {
                                            // 失败原因处理
                                            if (LoginUtil.getCacheValue("User-token").isNullOrBlank()) {
                                                presenter.mView?.loginError("token为空,登录失败")
                                            } else if (LoginUtil.getCacheValue("User-session_key").isNullOrBlank()) {
                                                presenter.mView?.loginError("session_key为空,登录失败")
                                            } else if (LoginUtil.getCacheValue("User-uid").isNullOrBlank()) {
                                                presenter.mView?.loginError("uid为空,登录失败")
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (json.has("param")) {
                                    val param = json.optString("param")
                                    if (param.isNotEmpty()) {
                                        presenter.mView?.loginError(json.optString("param"))
                                        // return@post leaves only the posted block, so a non-empty
                                        // param replaces the generic failure message below.
                                        return@post
                                    }
                                }
                                presenter.mView?.loginError("登录失败")
                            }
                        } catch (e: Exception) {
                            presenter.mView?.loginError("登录失败")
                        }
                    }
                } catch (e: Exception) {
                    HttpUtils.post {
                        Log.d("errLog", e.message)
                        presenter.mView?.loginError("数据格式转换异常！")
                    }
                }
            }

            override fun onFail(reqObj: String?, errorString: String) {
                HttpUtils.post {
                    presenter.mView?.loginError(errorString)
                }
            }

            override fun on40000Page(reqObj: String) {
                HttpUtils.post {
                    presenter.mView?.loginError("登录超时")
                }
            }
        }
        // Without a binder the exec extension sends the request; both routes get the same
        // callback, so the handling above does not change.
        if (iHttpBinder == null) exec(bx, callBack) else iHttpBinder.callHttp(bx, callBack)
    }
}
