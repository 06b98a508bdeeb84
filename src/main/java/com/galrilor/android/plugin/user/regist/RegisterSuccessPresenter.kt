/*
 * Sends an encoded login request for a newly registered user and reports the outcome to the view.
 * The constructor looks up an IHttp binder from another plugin through RePlugin and then registers
 * itself with the view. login builds the request with getEncodeLoginReq and, on a pool thread,
 * sends it through the binder if one was found, or else through exec. Each callback hands its view
 * update to HttpUtils.post. A reply counts as success only when "msg" is 0 and "data" is present,
 * and the reply is then stored with userToDB. onDestory clears the binder and the view, so later
 * callbacks reach no view.
 */
package com.galrilor.android.plugin.user.regist

import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.IHttp
import a.b.c.d.e.http.ext.exec
import a.b.c.d.e.http.utils.HttpUtils
import a.b.c.d.e.http.utils.ThreadPoolUtils

import android.util.Log

import com.galrilor.android.plugin.user.http.getEncodeLoginReq
import com.galrilor.android.plugin.user.utils.userToDB
import com.google.gson.Gson
import com.qihoo360.replugin.RePlugin

import org.json.JSONObject

class RegisterSuccessPresenter(var mView: RegisterSuccessContract.View? = null): RegisterSuccessContract.Presenter {
    /**
     * Stays null when the binder lookup finds nothing, and login then falls back to exec.
     */
    private var iHttpBinder: IHttp? = null

    init {
        val iBinder = RePlugin.fetchBinder("a.b.c.d.e.http", "pluginHttpBinder")
        if (iBinder != null) {
            iHttpBinder = IHttp.Stub.asInterface(iBinder)
        }

        // With no view given, nothing is registered and every later mView?. call does nothing.
        mView?.setPresenter(this)
    }

    override fun start() {

    }

    override fun onDestory() {
        // Nulling mView right after means any pending posted callback finds no view and skips its
        // update.
        iHttpBinder?.removeHttpByTag("getGameEventList")
        iHttpBinder = null
        mView = null
    }

    override fun login(uid: String, code: String) {
        // Read into a local so the worker uses the binder as it stood when login was called, even
        // if onDestory clears the field meanwhile.
        val httpBinder = iHttpBinder
        val bx = getEncodeLoginReq(uid, code)

        // This try covers only scheduling the Runnable; exceptions thrown later inside run or the
        // callbacks are not caught here.
        try {

            ThreadPoolUtils.execute(object: Runnable {
                override fun run() {
                    val callBack = object: HttpCallBack.Stub() {
                        override fun onSuccess(reqObj: String?, res: String) {
                            try {
                                // a String result needs no Gson conversion
                                if (String::class.java == String::class.java) {
                                    HttpUtils.post {
                                        try {
                                            val obj = JSONObject(res)
                                            // Example: {"msg":0,"data":{}} succeeds,
                                            // {"msg":3,"param":"x"} reports "3 - x", and a reply
                                            // with a nonzero msg and a missing or empty param gets
                                            // the fixed message.
                                            if (obj.has("msg") && obj.optInt("msg") == 0 && obj.has("data")) {
                                                userToDB(obj)
                                                mView?.onLoginSuccess()
                                            } else {
                                                if (obj.has("param")) {
                                                    val param = obj.optString("param")
                                                    if (param.length > 0) {
                                                        mView?.onLoginError("${obj.optString("msg")} - ${obj.optString("param")}")
                                                        // Leaves only the posted lambda, so the fixed
                                                        // fallback message below is not sent as well.
                                                        return@post
                                                    }
                                                }
                                                mView?.onLoginError("登录用户信息不正确！")
                                            }
                                        } catch (e: Exception) {
                                            // Reached when res is not valid JSON, or when userToDB
                                            // or the view call throws.
                                            mView?.onLoginError("获取用户信息失败！")
                                        }
                                    }
                                } else {
                                    val destObj = Gson().fromJson(res, String::class.java)

                                    HttpUtils.post {
                                        try {
                                            val obj = JSONObject(destObj)
                                            if (obj.has("msg") && obj.optInt("msg") == 0 && obj.has("data")) {
                                                userToDB(obj)
                                                mView?.onLoginSuccess()
                                            } else {
                                                if (obj.has("param")) {
                                                    val param = obj.optString("param")
                                                    if (param.length > 0) {
                                                        mView?.onLoginError("${obj.optString("msg")} - ${obj.optString("param")}")
                                                        return@post
                                                    }
                                                }
                                                mView?.onLoginError("登录用户信息不正确！")
                                            }
                                        } catch (e: Exception) {
                                            mView?.onLoginError("获取用户信息失败！")
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                // Catches failures raised before the posted work runs, and reports
                                // them through post as well.
                                HttpUtils.post {
                                    Log.d("errLog", e.message)
                                    mView?.onLoginError("数据格式转换异常！")
                                }
                            }
                        }

                        override fun onFail(reqObj: String?, errorString: String) {
                            HttpUtils.post {
                                // The transport's error text goes to the view unchanged.
                                mView?.onLoginError(errorString)
                            }
                        }

                        override fun on40000Page(reqObj: String) {
                            HttpUtils.post {
                                // This case gets its own fixed message instead of any text from
                                // the reply.
                                mView?.onLoginError("新注册账号登录超时")
                            }
                        }

                    }
                    // A binder that was found carries the request, and without one the request
                    // runs locally through exec with the same callback.
                    if (httpBinder == null) {
                        bx.exec(callBack)
                    } else {
                        httpBinder.callHttp(bx, callBack)

                    }

                }
            })

        } catch (e: Exception) {

            // Reached only if ThreadPoolUtils.execute itself throws; the error is sent straight to
            // the view on the calling thread, without HttpUtils.post.
            mView?.onLoginError("请求失败，请重试！")
        }
    }

}
