/*
 * Sends a one-key registration request and, when it succeeds, stores the returned user and then
 * starts a login through LoginPresenter.encodeLogin. Its callback has the same shape as the login
 * task's: each outcome is handed to HttpUtils.post, and every failure reaches the view as
 * onOneKeyRegFail with a message.
 */
package com.galrilor.android.plugin.user.login

import a.b.c.d.e.http.BXRequest
import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.IHttp
import a.b.c.d.e.http.ext.exec
import a.b.c.d.e.http.utils.HttpUtils
import com.galrilor.android.plugin.user.utils.getCode
import com.galrilor.android.plugin.user.utils.getUid
import com.galrilor.android.plugin.user.utils.userToDB
import com.google.gson.Gson
import android.util.Log
import org.json.JSONObject

internal class OneKeyRegCoverHttpTask(private val iHttpBinder: IHttp?, private val bx: BXRequest, private val presenter: LoginPresenter) : Runnable {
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
                            // A reply passes only with msg equal to 0 and a data key; userToDB
                            // runs first, and encodeLogin is then called with the values from
                            // getUid and getCode.
                            if (json.has("msg") && json.optInt("msg") == 0 && json.has("data")) {
                                // 写入用户数据
                                userToDB(json)
                                // 默认登录
                                presenter.encodeLogin(getUid(), getCode())
                            } else {
                                // A non-empty param string becomes the failure text, so
                                // {"msg":2,"param":"x"} yields x; a missing or empty param falls
                                // through to the generic registration failure.
                                if (json.has("param")) {
                                    val param = json.optString("param")
                                    if (param.isNotEmpty()) {
                                        presenter.mView?.onOneKeyRegFail((json.optString("param") ?: "error : "+json.optString("msg")))
                                        // Exits only the posted lambda, skipping the generic
                                        // message below.
                                        return@post
                                    }
                                }
                                presenter.mView?.onOneKeyRegFail("注册失败")
                            }
                        } catch (e: Exception) {
                            presenter.mView?.onOneKeyRegFail("注册失败")
                        }
                    }
                } catch (e: Exception) {
                    HttpUtils.post {
                        Log.d("errLog", e.message)
                        presenter.mView?.onOneKeyRegFail("数据格式转换异常！")
                    }
                }
            }

            override fun onFail(reqObj: String?, errorString: String) {
                HttpUtils.post {
                    presenter.mView?.onOneKeyRegFail(errorString)
                }
            }

            // The 40000-page callback is reported as a registration timeout, not as the generic
            // failure.
            override fun on40000Page(reqObj: String) {
                HttpUtils.post {
                    presenter.mView?.onOneKeyRegFail("试玩注册超时")
                }
            }
        }
        // Uses the bound IHttp when present and the exec extension otherwise, with the same
        // callback either way.
        if (iHttpBinder == null) exec(bx, callBack) else iHttpBinder.callHttp(bx, callBack)
    }

}
