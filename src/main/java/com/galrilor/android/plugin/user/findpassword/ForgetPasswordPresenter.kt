/*
 * Drives a forgot-password screen's two network steps: it fetches a verification image and then
 * submits the account with the typed code. The verification step runs first, from start(), and
 * stores the returned vid in key; commit sends that key with its request. Both requests are sent
 * on a pool thread, through the host's IHttp binder when one was found and locally otherwise.
 * Callback results are passed to HttpUtils.post before they reach the view. onDestory cancels
 * tagged requests and drops the view, so late callbacks do nothing.
 */
package com.galrilor.android.plugin.user.findpassword

import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.IHttp
import a.b.c.d.e.http.ext.exec
import a.b.c.d.e.http.utils.HttpUtils
import a.b.c.d.e.http.utils.ThreadPoolUtils
import android.content.Intent
import android.util.Log
import co.galrilor.android.commonlib.utils.CommonInit
import com.galrilor.android.plugin.user.http.FPgetAccountScrectListReq
import com.galrilor.android.plugin.user.http.getVeriCodeReq
import com.galrilor.android.plugin.user.repositroy.entity.ResFindPwd
import com.galrilor.android.plugin.user.repositroy.entity.ResVeriCode
import com.google.gson.Gson
import com.qihoo360.replugin.RePlugin

/**
 *@Description:
 * 这是插件化的写法，使用rePlugin框架书写
 */
class ForgetPasswordPresenter(private var mView: ForgetPasswordContract.View? = null)
    : ForgetPasswordContract.Presenter {

    /**
     * The vid from the latest verification response whose msg was 0. It stays empty until then, or
     * when that response has no data, and commit sends it as is.
     */
    private var key:String = ""

    /**
     * Stays null when RePlugin finds no binder; both request methods then fall back to req.exec.
     */
    private var iHttpBinder: IHttp? = null

    init {
        val binder = RePlugin.fetchBinder("a.b.c.d.e.http", "pluginHttpBinder")
        if (binder != null) {
            iHttpBinder = IHttp.Stub.asInterface(binder)
        }
        // Hands this presenter to the view at construction, before any request runs.
        mView?.setPresenter(this)
    }

    override fun start() {
        getVeriCode()
    }

    override fun onDestory() {
        // The first tag is the one passed to getVeriCodeReq, so any pending verification request
        // is dropped.
        iHttpBinder?.removeHttpByTag("FG-getVerifyImage")
        iHttpBinder?.removeHttpByTag("FPgetAccountScrectList")
        iHttpBinder = null
        // Every callback reaches the view through mView?, so responses that arrive after this line
        // are ignored.
        mView = null
    }

    override fun getVeriCode() {
        // Read into a local so a request already queued keeps the binder it started with after
        // onDestory clears the field. The local also allows the smart cast used below.
        val iHttpBinder = this.iHttpBinder
        val req = getVeriCodeReq("FG-getVerifyImage")
        try {
            ThreadPoolUtils.execute(Runnable{
                val callback = object : HttpCallBack.Stub() {
                    override fun onSuccess(reqObj: String?, res:String) {
                        try {
                            val resObj:ResVeriCode = Gson().fromJson(res, ResVeriCode::class.java)
                            HttpUtils.post {
                                // msg 0 marks success. An img such as "data:image/png;base64,AAAA"
                                // splits on commas into ["data:image/png;base64", "AAAA"], and
                                // index 1 passes "AAAA" to the view.
                                if (resObj.msg == 0) {
                                    // key is updated on every msg 0 response, even when the image
                                    // turns out to be unusable.
                                    key = resObj.data?.vid ?: ""
                                    val result = resObj.data?.img ?: ""
                                    if (result.isEmpty()) {      //没有拿到图片数据
                                        mView?.onGetVeriCodeSuccess("")
                                    } else if (result.contains("data:image") && result.contains("base64")) {
                                        //只取逗号后面的base64内容
                                        mView?.onGetVeriCodeSuccess(result.split(",")[1])
                                    } else {
                                        mView?.onGetVeriCodeSuccess("")
                                    }
                                } else {
                                    mView?.onGetVeriCodeError("获取验证码失败")
                                }
                            }
                        } catch (e: Exception) {
                            // This catch also covers errors thrown while parsing, because the
                            // parse happens inside the try.
                            HttpUtils.post {
                                Log.d("errLog", e.message)
                                mView?.onGetVeriCodeError("数据格式转换异常！")
                            }
                        }
                    }

                    override fun onFail(reqObj: String?, errorString: String) {
                        HttpUtils.post {
                            mView?.onGetVeriCodeError(errorString)
                        }
                    }

                    // This response type opens the user plugin's LoginActivity instead of
                    // reporting an error to the view.
                    override fun on40000Page(reqObj: String) {
                        HttpUtils.post {
                            RePlugin.startActivity(CommonInit.ctx, Intent(),
                                    "co.galrilor.android.plugin.user", "com.galrilor.android.plugin.user.login.LoginActivity")
                        }
                    }
                }
                //没有宿主的http服务时直接在本地执行请求
                if (iHttpBinder == null) {
                    req.exec(callback)
                } else {
                    iHttpBinder.callHttp(req, callback)
                }
            })
        } catch (e: Exception) {
            // This catches only failures to queue the task; request errors arrive through onFail
            // instead.
            mView?.onGetVeriCodeError("请求失败，请重试！")
        }

    }

    override fun commit(user_account: String, auth_code: String) {
        val iHttpBinder = this.iHttpBinder
        // The key is read when commit is called, so commit must come after a successful
        // getVeriCode. Without one it sends an empty key.
        val req = FPgetAccountScrectListReq(user_account, key, auth_code)

        try {
            ThreadPoolUtils.execute(Runnable{
                val callback = object : HttpCallBack.Stub() {
                    override fun onSuccess(reqObj: String?, res:String) {
                        try {
                            val resObj:ResFindPwd = Gson().fromJson(res, ResFindPwd::class.java)
                            HttpUtils.post {
                                if (resObj.msg == 0){
                                    // A null data list is passed to the view as an empty list.
                                    mView?.onCommitSuccess(resObj.data ?: listOf())
                                } else {
                                    // For example, msg 3 with param "x" shows "error : 3-x".
                                    mView?.onCommitError("error : ${resObj.msg}-${resObj.param}")
                                }
                            }
                        } catch (e: Exception) {
                            HttpUtils.post {
                                Log.d("errLog", e.message)
                                mView?.onCommitError("数据格式转换异常！")
                            }
                        }
                    }

                    override fun onFail(reqObj: String?, errorString: String) {
                        HttpUtils.post {
                            mView?.onCommitError(errorString)
                        }
                    }

                    override fun on40000Page(reqObj: String) {
                        HttpUtils.post {
                            RePlugin.startActivity(CommonInit.ctx, Intent(),
                                    "co.galrilor.android.plugin.user", "com.galrilor.android.plugin.user.login.LoginActivity")
                        }
                    }
                }
                //没有宿主的http服务时直接在本地执行请求
                if (iHttpBinder == null) {
                    // Same fallback as in getVeriCode: the request runs locally when no host
                    // binder was captured.
                    req.exec(callback)
                } else {
                    iHttpBinder.callHttp(req, callback)
                }
            })

        } catch (e: Exception) {
            mView?.onCommitError("请求失败，请重试！")
        }
    }
}
