/*
 * Runs a login request and turns its JSON reply into calls on the presenter's view. run() builds
 * the callback, then sends the request through the given IHttp, or through request.exec when that
 * is null. Every outcome is handed to HttpUtils.post before onLoginSuccess or onLoginError is
 * called. A successful reply is first saved with userToDB, so the view hears of success only after
 * that call returns without throwing.
 */
package com.galrilor.android.plugin.user.regist

import a.b.c.d.e.http.BXRequest
import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.IHttp
import a.b.c.d.e.http.ext.exec
import a.b.c.d.e.http.utils.HttpUtils
import android.util.Log
import com.galrilor.android.plugin.user.utils.userToDB
import com.google.gson.Gson
import org.json.JSONObject

/**
 * Every result goes to the same presenter, and mView is read at each call, so a null view simply
 * drops the result.
 */
class LoginHttpRunnable constructor(
    private val http: IHttp?,
    private val request: BXRequest,
    private val presenter: RegisterPresenter,
) : Runnable {
    override fun run() {
        val callBack = object : HttpCallBack.Stub() {
            override fun onSuccess(reqObj: String?, res: String) {
                try {
                    if (String::class.java == String::class.java) {
                        HttpUtils.post {//如果数据格式为字符串
                            try {
                                val obj = JSONObject(res)
                                // Success needs a "msg" key whose optInt value is 0 and a "data"
                                // key; for example {"msg":0,"data":{}} succeeds, while
                                // {"msg":1,"data":{}} falls to the error branch.
                                if (obj.has("msg") && obj.optInt("msg") == 0 && obj.has("data")) {
                                    //用户数据存储到数据库
                                    userToDB(obj)
                                    presenter.mView?.onLoginSuccess()//登录成功
                                } else {//登录失败的情况
                                    // A non-empty "param" string is shown as the error text; an
                                    // empty or missing one gets the generic message below.
                                    if (obj.has("param") && obj.optString("param").isNotEmpty()) {
                                        presenter.mView?.onLoginError(obj.optString("param"))
                                        // Leaves only the posted block, so the generic message is
                                        // not sent as a second error.
                                        return@post
                                    }
                                    presenter.mView?.onLoginError("获取用户信息失败！")
                                }
                            } catch (e: Exception) {
                                // Catches a reply that is not valid JSON and any exception from
                                // userToDB, so the view gets one error message.
                                presenter.mView?.onLoginError("登录失败！")
                            }
                        }
                    } else {
                        val data: String = Gson().fromJson(res, String::class.java)//具体的数据格式
                        HttpUtils.post {
                            try {
                                val obj = JSONObject(data)
                                if (obj.has("msg") && obj.optInt("msg") == 0 && obj.has("data")) {
                                    //用户数据存储到数据库
                                    userToDB(obj)
                                    presenter.mView?.onLoginSuccess()//登录成功
                                } else {//登录失败的情况
                                    if (obj.has("param") && obj.optString("param").isNotEmpty()) {
                                        presenter.mView?.onLoginError(obj.optString("param"))
                                        return@post
                                    }
                                    presenter.mView?.onLoginError("获取用户信息失败！")
                                }
                            } catch (e: Exception) {
                                presenter.mView?.onLoginError("登录失败！")
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Covers exceptions raised while the reply is being handed to HttpUtils.post;
                    // errors inside the posted blocks are caught there instead.
                    HttpUtils.post {
                        Log.d("errLog", e.message)
                        presenter.mView?.onLoginError("数据格式转换异常！")
                    }
                }
            }

            override fun onFail(reqObj: String?, errorString: String) {
                // The transport's own error text is passed on unchanged.
                HttpUtils.post { presenter.mView?.onLoginError(errorString) }
            }

            override fun on40000Page(reqObj: String) {
                HttpUtils.post { presenter.mView?.onLoginError("新注册账号登录超时") }
            }
        }
        if (http === null) {
            // A null http means the request goes through the exec extension with the same
            // callback.
            request.exec(callBack)
        } else {
            http.callHttp(request, callBack)
        }
    }
}
