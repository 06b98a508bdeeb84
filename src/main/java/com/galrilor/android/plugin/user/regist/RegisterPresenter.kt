/*
 * Drives the registration screen's network work: it fetches a verification code, submits a
 * registration and runs an encoded login, reporting each outcome to the attached view. The HTTP
 * binder is looked up once at construction through RePlugin, and getVeriCode sends its request
 * through exec instead when no binder is found. A successful verification response stores a key
 * that register later sends, so register carries whatever key the last successful fetch left, or
 * an empty string before any. Registration and login requests go to RegisterHttpRunnable and
 * LoginHttpRunnable together with this presenter. onDestory removes tagged requests and drops the
 * binder, view and key.
 */
package com.galrilor.android.plugin.user.regist

import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.IHttp
import a.b.c.d.e.http.ext.exec
import a.b.c.d.e.http.utils.HttpUtils
import a.b.c.d.e.http.utils.ThreadPoolUtils
import android.util.Log
import com.galrilor.android.plugin.user.CacheFileUtils
import com.galrilor.android.plugin.user.http.getEncodeLoginReq
import com.galrilor.android.plugin.user.http.getVeriCodeReq
import com.galrilor.android.plugin.user.http.regUserReq
import com.galrilor.android.plugin.user.repositroy.entity.ReqUserRegist
import com.galrilor.android.plugin.user.repositroy.entity.ResVeriCode
import com.galrilor.android.plugin.user.utils.getAssetParam
import com.galrilor.android.plugin.user.utils.getBindParam
import com.galrilor.android.plugin.user.utils.getCacheValue
import com.galrilor.android.plugin.user.utils.getUrlCode
import com.google.gson.Gson
import com.qihoo360.replugin.RePlugin

/**
 * The view is optional; when one is given, init registers this presenter with it.
 */
class RegisterPresenter(mView: RegisterContract.View?=null) : RegisterContract.Presenter {
    /**
     * Nullable and cleared in onDestory; every callback reaches the view through a safe call, so
     * responses arriving after destruction are dropped.
     */
    var mView: RegisterContract.View? = mView
    private var iHttpBinder: IHttp? = null
    /**
     * Holds the vid from the latest successful verification-code response. It starts empty and is
     * nulled in onDestory, which is why register falls back to an empty string.
     */
    var key: String? = ""
    init {
        // Asks RePlugin for the binder exported under this name; if none is returned, iHttpBinder
        // stays null and getVeriCode uses exec instead.
        RePlugin.fetchBinder("a.b.c.d.e.http", "pluginHttpBinder")?.also {
            iHttpBinder = IHttp.Stub.asInterface(it)
        }
        this.mView?.setPresenter(this)
    }
    override fun start() {

    }

    override fun onDestory() {
        // Removes requests registered on the binder under the tags of this presenter's three
        // calls; this must happen before iHttpBinder is nulled below.
        iHttpBinder?.removeHttpByTag("getVeriCode")
        iHttpBinder?.removeHttpByTag("regUser")
        iHttpBinder?.removeHttpByTag("encodeLogin")
        iHttpBinder = null
        mView = null
        key = null
    }

    override fun getVeriCode() {
        // Snapshot of the binder taken when the method is called, so the runnable uses that value
        // even if onDestory nulls the field meanwhile.
        val httpBinder = iHttpBinder
        val req = getVeriCodeReq()
        try {
            ThreadPoolUtils.execute(Runnable {
                // When httpBinder is null the safe call yields null, and the elvis below sends the
                // same request through exec with a callback of identical logic.
                httpBinder?.callHttp(req, object : HttpCallBack.Stub() {
                    override fun onSuccess(reqObj: String?, res: String) {
                        try {
                            if (ResVeriCode::class.java == String::class.java) {
                                HttpUtils.post {
                                    (res as ResVeriCode).let {
                                        if (it.msg == 0) {
                                            key = it.data?.vid ?: ""
                                            var img = it.data?.img ?: ""
                                            if (img.isEmpty()) mView?.onVeriCodeSuccess("")
                                            else {
                                                if (img.contains("data:image") && img.contains("base64")) {
                                                    mView?.onVeriCodeSuccess(img.split(",")[1])
                                                } else mView?.onVeriCodeSuccess("")
                                            }
                                        } else {
                                            mView?.onVeriCodeError("获取验证码失败")
                                        }
                                    }
                                }
                            } else {
                                // The response is a JSON string parsed with Gson; a malformed body
                                // throws and lands in the catch below.
                                val resVeriCode: ResVeriCode = Gson().fromJson(res, ResVeriCode::class.java)
                                resVeriCode.also {
                                    HttpUtils.post {
                                        // A msg of 0 marks success; any other value reports a
                                        // fixed failure message to the view.
                                        if (it.msg == 0) {
                                            // Saves the vid for the next register call; a missing
                                            // data or vid stores an empty string.
                                            key = it.data?.vid ?: ""
                                            var img = it.data?.img ?: ""
                                            if (img.isEmpty()) mView?.onVeriCodeSuccess("")
                                            else {
                                                // Only an image string containing both data:image
                                                // and base64 is forwarded, as the part after the
                                                // first comma, e.g. data:image/png;base64,AAAA gives
                                                // AAAA. Any other non-empty form sends an empty
                                                // string.
                                                if (img.contains("data:image") && img.contains("base64")) {
                                                    mView?.onVeriCodeSuccess(img.split(",")[1])
                                                } else mView?.onVeriCodeSuccess("")
                                            }
                                        } else {
                                            mView?.onVeriCodeError("获取验证码失败")
                                        }
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            // Parsing errors are logged and reported to the view as a data-format
                            // error.
                            HttpUtils.post {
                                Log.d("errLog", e.message)
                                mView?.onVeriCodeError("数据格式转换异常！")
                            }
                        }
                    }
                    override fun onFail(reqObj: String?, errorString: String) {
                        HttpUtils.post {
                            mView?.onVeriCodeError(errorString)
                        }
                    }
                    // This callback reports a fixed timeout message rather than any server text.
                    override fun on40000Page(reqObj: String) {
                        HttpUtils.post {
                            mView?.onVeriCodeError("获取验证码超时")
                        }
                    }
                })
                ?: run {
                    // Used when no binder was obtained. Its callback repeats the binder callback
                    // above, so any change to response handling has to be made in both places.
                    exec(req,object : HttpCallBack.Stub() {
                        override fun onSuccess(reqObj: String?, res: String) {
                            try {
                                if (ResVeriCode::class.java == String::class.java) {
                                    HttpUtils.post {
                                        (res as ResVeriCode).let {
                                            if (it.msg == 0) {
                                                key = it.data?.vid ?: ""
                                                var img = it.data?.img ?: ""
                                                if (img.isEmpty()) mView?.onVeriCodeSuccess("")
                                                else {
                                                    if (img.contains("data:image") && img.contains("base64")) {
                                                        mView?.onVeriCodeSuccess(img.split(",")[1])
                                                    } else mView?.onVeriCodeSuccess("")
                                                }
                                            } else {
                                                mView?.onVeriCodeError("获取验证码失败")
                                            }
                                        }
                                    }
                                } else {
                                    val resVeriCode: ResVeriCode = Gson().fromJson(res, ResVeriCode::class.java)
                                    resVeriCode.also {
                                        HttpUtils.post {
                                            if (it.msg == 0) {
                                                key = it.data?.vid ?: ""
                                                var img = it.data?.img ?: ""
                                                if (img.isEmpty()) mView?.onVeriCodeSuccess("")
                                                else {
                                                    if (img.contains("data:image") && img.contains("base64")) {
                                                        mView?.onVeriCodeSuccess(img.split(",")[1])
                                                    } else mView?.onVeriCodeSuccess("")
                                                }
                                            } else {
                                                mView?.onVeriCodeError("获取验证码失败")
                                            }
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                HttpUtils.post {
                                    Log.d("errLog", e.message)
                                    mView?.onVeriCodeError("数据格式转换异常！")
                                }
                            }
                        }
                        override fun onFail(reqObj: String?, errorString: String) {
                            HttpUtils.post {
                                mView?.onVeriCodeError(errorString)
                            }
                        }
                        override fun on40000Page(reqObj: String) {
                            HttpUtils.post {
                                mView?.onVeriCodeError("获取验证码超时")
                            }
                        }
                    })
                }
            })
        } catch (e: Exception) {
            // Covers the call to ThreadPoolUtils.execute; parsing errors inside the callbacks are
            // caught by their own try blocks.
            mView?.onVeriCodeError("请求失败，请重试！")
        }
    }

    /**
     * Fills a ReqUserRegist only to work out the invite code, then builds the actual request from
     * the arguments, the cached key and that invite code.
     */
    override fun register(username: String, password: String, invite_code: String, vcode: String, personInfoMaps: Map<String, String>) {
        val reqUserRegist = ReqUserRegist()
        reqUserRegist.apply {
            this.username = username
            this.password = password
            this.vcode = vcode
            // Uses the key from getVeriCode, or an empty string if none was fetched or onDestory
            // has run.
            this.key = this@RegisterPresenter.key ?: ""
            this.domain = ""
            //获取默认邀请码
            val assetParam = getAssetParam()
            // Invite code precedence: the asset parameter, then the cached open-bind parameter,
            // then the bind parameter overridden by a non-empty URL code, and the caller's
            // invite_code only when all of these are empty or blank. Example: asset and open-bind
            // both empty, bind param A1 and URL code B2 gives B2.
            if (assetParam.isNotEmpty()) {
                this.invite_code = assetParam
            } else {
                val openBindParam = CacheFileUtils.getOpenBindParam()
                if (openBindParam.isNotEmpty()) {
                    this.invite_code = openBindParam
                } else if (!getBindParam().isNullOrBlank()) {
                    this.invite_code = getBindParam()
                    val urlCode = getUrlCode()
                    if (urlCode.isNotEmpty()) this.invite_code = urlCode
                } else {
                    this.invite_code = invite_code
                }
            }
        }
        // Stays empty and is the domain the request carries.
        var domain = ""
        // Read from the cache under this key and passed to regUserReq unchanged.
        val enomString = getCacheValue("Url-enomString")
        // Only invite_code is taken from reqUserRegist, and it is trimmed; the other fields come
        // straight from the arguments. The binder reference, possibly null, is passed on as is.
        iHttpBinder.let { httpBinder ->
            val request = regUserReq(
                username,
                password,
                reqUserRegist.invite_code.trim(),
                domain,
                enomString,
                vcode,
                this.key ?: "",
                personInfoMaps
            )
            try {
                ThreadPoolUtils.execute(RegisterHttpRunnable(httpBinder, request, this))
            } catch (e: Exception) {
                // A failure to submit the runnable is reported to the view as a generic retry
                // message.
                mView?.onRegisterError("请求失败，请重试！")
            }
        }
    }

    /**
     * Builds an encoded login request from uid and code and submits it through LoginHttpRunnable
     * with a snapshot of the binder; only a failure to submit is reported here.
     */
    override fun login(uid: String, code: String) {
        val httpBinder = iHttpBinder
        val req = getEncodeLoginReq(uid, code)
        try {
            ThreadPoolUtils.execute(LoginHttpRunnable(httpBinder, req, this))
        } catch (e: Exception) {
            mView?.onLoginError("请求失败，请重试！")
        }
    }

}
