/*
 * Sends a registration request and reports its JSON reply to the presenter's view, on the same
 * path as the login runnable. run() builds the callback, picks IHttp.callHttp or request.exec, and
 * routes every result through HttpUtils.post. A successful reply is saved with userToDB and then
 * reported with getUid() and getCode().
 */
package com.galrilor.android.plugin.user.regist

import a.b.c.d.e.http.BXRequest
import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.IHttp
import a.b.c.d.e.http.ext.exec
import a.b.c.d.e.http.utils.HttpUtils
import android.util.Log
import com.galrilor.android.plugin.user.utils.getCode
import com.galrilor.android.plugin.user.utils.getUid
import com.galrilor.android.plugin.user.utils.userToDB
import com.google.gson.Gson
import org.json.JSONObject

/**
 * Results go to this presenter's mView, which is read at each call, so a null view drops them.
 */
class RegisterHttpRunnable constructor(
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
                                // Success needs "msg" to give 0 from optInt and both "msg" and
                                // "data" to be present; anything else is a registration error.
                                if (obj.has("msg") && obj.optInt("msg") == 0 && obj.has("data")) {
                                    //用户数据存储到数据库
                                    userToDB(obj)
                                    // getUid() and getCode() are called only after userToDB(obj)
                                    // has run without throwing.
                                    presenter.mView?.onRegisterSuccess(getUid(), getCode())//注册成功
                                } else {//注册失败的情况
                                    // Unlike login there is no fallback text: a missing "param"
                                    // yields an empty string from optString.
                                    presenter.mView?.onRegisterError(obj.optString("param"))
                                }
                            } catch (e: Exception) {
                                // Reached when the reply is not valid JSON or userToDB throws.
                                presenter.mView?.onRegisterError("注册失败")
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
                                    presenter.mView?.onRegisterSuccess(getUid(), getCode())//注册成功
                                } else {//注册失败的情况
                                    presenter.mView?.onRegisterError(obj.optString("param"))
                                }
                            } catch (e: Exception) {
                                presenter.mView?.onRegisterError("注册失败")
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Handles failures while handing the reply to HttpUtils.post; the posted
                    // blocks catch their own errors.
                    HttpUtils.post {
                        Log.d("errLog", e.message)
                        presenter.mView?.onRegisterError("数据格式转换异常！")
                    }
                }
            }

            override fun onFail(reqObj: String?, errorString: String) {
                // The transport's error text is passed to the view unchanged.
                HttpUtils.post { presenter.mView?.onRegisterError(errorString) }
            }

            override fun on40000Page(reqObj: String) {
                HttpUtils.post { presenter.mView?.onRegisterError("注册超时") }
            }
        }
        // With no IHttp given, the request is sent through the exec extension using the same
        // callback.
        if (http === null) {
            request.exec(callBack)
        } else {
            http.callHttp(request, callBack)
        }
    }
}
