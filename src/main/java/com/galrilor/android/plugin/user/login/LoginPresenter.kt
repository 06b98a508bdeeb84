/*
 * Runs the login screen's network calls and reports each outcome to the view. Each action builds a
 * request and hands it to coverHttp, which runs it on a thread pool through the HTTP plugin's
 * binder, or through exec when no binder was found. Replies are posted back before the view is
 * told about them. The key field is sent with every login request, so it must hold a value before
 * login is called. After onDestory, mView is null, so later callbacks do nothing.
 */
package com.galrilor.android.plugin.user.login

import a.b.c.d.e.http.BXRequest
import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.IHttp
import a.b.c.d.e.http.ext.exec
import a.b.c.d.e.http.utils.HttpUtils
import a.b.c.d.e.http.utils.ThreadPoolUtils
import android.os.IBinder
import android.util.Log
import com.galrilor.android.plugin.user.http.getEncodeLoginReq
import com.galrilor.android.plugin.user.http.getVeriCodeReq
import com.galrilor.android.plugin.user.http.loginReq
import com.galrilor.android.plugin.user.http.regGuestUserReq
import com.galrilor.android.plugin.user.utils.getBindParam
import com.galrilor.android.plugin.user.utils.userToDB
import com.google.gson.Gson
import com.qihoo360.replugin.RePlugin
import org.json.JSONObject

class LoginPresenter(
        var mView: LoginContract.View? = null
): LoginContract.Presenter {
    /**
     * Passed as the last argument of loginReq when login is called; stays empty until something
     * assigns it.
     */
    var key: String = ""
    private var iHttpBinder: IHttp? = null

    init {
        // fetchBinder gives null when the plugin binder is unavailable; iHttpBinder then stays
        // null and coverHttp falls back to bx.exec.
        val binder: IBinder? = RePlugin.fetchBinder("a.b.c.d.e.http", "pluginHttpBinder")
        if (binder != null) {
            iHttpBinder = IHttp.Stub.asInterface(binder)
        }
        // Registers this presenter with the view; does nothing when no view was passed in.
        mView?.setPresenter(this)
    }

    override fun start() {

    }

    override fun onDestory() {
        // Cancels pending requests with these two tags through the binder; without a binder
        // nothing is cancelled.
        iHttpBinder?.removeHttpByTag("getVerifyImage")
        iHttpBinder?.removeHttpByTag("userLogin")
        iHttpBinder = null
        // Every callback reaches the view through mView?., so responses that arrive after this
        // line are dropped.
        mView = null
    }

    override fun getVeriCode() {
        // GetVeriCodeHttpRunnable's callback stores the vid in key and hands the view the image's
        // base64; like login, it reports the 40000 page as a timeout.
        try {
            // The catch only covers failures while queueing the runnable, not failures of the
            // request itself.
            ThreadPoolUtils.execute(GetVeriCodeHttpRunnable(iHttpBinder, getVeriCodeReq(), this))
        } catch (e: Exception) {
            mView?.onVeriCodeError("请求失败，请重试！")
        }
    }

    override fun login(username: String, password: String, vcode: String) {
        // The key is read here, at call time, so a later change does not affect a request already
        // sent.
        val req = loginReq(username, password, vcode, key)
        coverHttp<String>(iHttpBinder, req, {
            try {
                val json = JSONObject(it)
                // Success needs msg equal to 0 and a data field, e.g. {"msg":0,"data":{...}}; the
                // user is stored before the view is told.
                if (json.has("msg") && json.optInt("msg") == 0 && json.has("data")) {
                    // 登录成功存储字段
                    userToDB(json)
                    mView?.loginSucceed()
                } else {
                    // With {"msg":"1001","param":"x"} the view gets "1001 - x"; an empty or absent
                    // param shows msg alone.
                    if (json.has("param") && json.optString("param").isNotEmpty())
                        mView?.loginError(json.optString("msg") + " - " + json.optString("param"))
                    else mView?.loginError(json.optString("msg"))
                }
            } catch (e: Exception) {
                // Reached when the reply is not valid JSON.
                mView?.loginError("数据格式转换异常！")
            }
        }, {
            mView?.loginError(it)
        }, {
            // The 40000 page callback is shown to the user as a login timeout.
            mView?.loginError("登录超时")
        })
    }

    /**
     * 设备跳过注册登录一步完成
     */
    override fun oneKeyReg() {
        // Builds a guest registration request from the device bind parameters.
        val req = regGuestUserReq(getBindParam())
        coverHttp<String>(iHttpBinder, req, {
            try {
                val info = JSONObject(it)
                if (info.has("msg") && info.optInt("msg") == 0 && info.has("data")) {
                    // 存储用户信息
                    userToDB(info)
                    mView?.onOneKeyRegSuccess()
                } else {
                    if (info.has("param") && info.optString("param").isNotEmpty())
                        mView?.onOneKeyRegFail(info.optString("msg") + " - " + info.optString("param"))
                    else
                        mView?.onOneKeyRegFail("获取用户信息失败！")
                }
            } catch (e: Exception) {
                mView?.onOneKeyRegFail("获取用户信息失败！")
            }
        }, {
            mView?.onOneKeyRegFail(it)
        }, {
            mView?.onOneKeyRegFail("登录超时")
        })
    }

    /**
     * 通过 uid 和编码实现登录业务
     */
    internal fun encodeLogin(uid: String, code: String) {
        // Uses the same view callbacks as oneKeyReg, so the view cannot tell the two flows apart.
        val req = getEncodeLoginReq(uid, code)
        coverHttp<String>(iHttpBinder, req, {
            try {
                val info = JSONObject(it)
                if (info.has("msg") && info.optInt("msg") == 0 && info.has("data")) {
                    // 存储用户信息
                    userToDB(info)
                    mView?.onOneKeyRegSuccess()
                } else {
                    if (info.has("param") && info.optString("param").isNotEmpty())
                        mView?.onOneKeyRegFail(info.optString("msg") + " - " + info.optString("param"))
                    else
                        mView?.onOneKeyRegFail("获取用户信息失败！")
                }
            } catch (e: Exception) {
                mView?.onOneKeyRegFail("获取用户信息失败！")
            }
        }, {
            mView?.onOneKeyRegFail(it)
        }, {
            mView?.onOneKeyRegFail("登录超时")
        })
    }

    private fun addLoginLog(logStr: String) {
        val req = BXRequest()
        req.tag = "addLoginLog"
        req.method = "post"
        req.obj = req.tag
        req.reqFlag = 0
        req.paramMap = HashMap<String, String>().apply {
            put("ac", req.tag)
            // The log string is wrapped in brackets, so "a" is sent as "[a]".
            put("j", "[$logStr]")
        }
        // Uses the default empty callbacks, so success, failure and the 40000 page are all
        // ignored.
        coverHttp<String>(iHttpBinder, req)
    }

    /**
     * 在线程池中发起请求（有插件 binder 时经由 binder），回调切回主线程执行
     */
    private inline fun <reified T> coverHttp(
            iHttpBinder: IHttp?,
            bx: BXRequest,
            crossinline success: (T) -> Unit = {},
            crossinline fail: (String) -> Unit = {},
            crossinline page40000: (String) -> Unit = {}
    ) {
        try {
            ThreadPoolUtils.execute(Runnable {
                val callBack = object : HttpCallBack.Stub() {
                    override fun onSuccess(reqObj: String?, res: String) {
                        try {
                            // T is reified: for String the raw reply is passed through, otherwise
                            // Gson maps it into T.
                            if (T::class.java == String::class.java) {
                                HttpUtils.post { success(res as T) }
                            } else {
                                Gson().fromJson(res, T::class.java).let {
                                    HttpUtils.post { success(it) }
                                }
                            }
                        } catch (e: Exception) {
                            // Parse errors are logged and reported through fail on the posted
                            // thread.
                            HttpUtils.post {
                                Log.d("errLog", e.message)
                                fail("数据格式转换异常！")
                            }
                        }
                    }

                    override fun onFail(reqObj: String?, errorString: String) {
                        HttpUtils.post { fail(errorString) }
                    }

                    override fun on40000Page(reqObj: String) {
                        HttpUtils.post { page40000(reqObj) }
                    }
                }
                if (iHttpBinder == null) {
                    bx.exec(callBack)
                } else {
                    iHttpBinder.callHttp(bx, callBack)
                }
            })
        } catch (e: Exception) {
            // Only runs when execute throws; unlike the other callbacks, this fail is called
            // directly on the caller's thread.
            fail("请求失败，请重试！")
        }
    }
}
