/*
 * Sends a password-reset request for a user and reports the outcome to a view. resetPwd builds an
 * FPchangePasswordReq and submits it to ThreadPoolUtils. There it goes either through the IHttp
 * binder fetched from another plugin in init, or, if no binder was found, through req.exec. Each
 * callback result is handed to HttpUtils.post before touching the view. mView and iHttpBinder are
 * shared with onDestory, which clears both, so callbacks that arrive after it reach no view.
 */
package com.galrilor.android.plugin.user.findpassword

import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.IHttp
import a.b.c.d.e.http.ext.exec
import a.b.c.d.e.http.utils.HttpUtils
import a.b.c.d.e.http.utils.ThreadPoolUtils
import android.util.Log
import com.galrilor.android.plugin.user.http.FPchangePasswordReq
import com.galrilor.android.plugin.user.repositroy.entity.ResResetLoginPwd
import com.google.gson.Gson
import com.qihoo360.replugin.RePlugin

class ResetLoginPasswordPresenter(private var mView: ResetLoginPasswordContract.View? = null) : ResetLoginPasswordContract.Presenter {

    /**
     * Stays null when RePlugin.fetchBinder returns null in init; resetPwd then sends requests with
     * req.exec instead.
     */
    private var iHttpBinder: IHttp? = null

    init {
        val iBinder = RePlugin.fetchBinder("a.b.c.d.e.http", "pluginHttpBinder");
        if (iBinder != null) {
            iHttpBinder = IHttp.Stub.asInterface(iBinder)
        }
        // The presenter registers itself only after the binder lookup, so the view can call
        // resetPwd as soon as it receives it.
        mView?.setPresenter(this)
    }

    override fun start() {

    }

    /**
     * Asks the binder to drop requests under the tag FPchangePassword, then clears both fields, so
     * later callbacks find mView null and do nothing.
     */
    override fun onDestory() {
        iHttpBinder?.removeHttpByTag("FPchangePassword")
        iHttpBinder = null
        mView = null
    }

    override fun resetPwd(username: String, accessCode: String, pass: String) {
        // The binder is captured before the task runs on the worker thread
        val binder = iHttpBinder
        val req = FPchangePasswordReq(username, accessCode, pass)
        try {
            ThreadPoolUtils.execute(Runnable {
                val httpCallBack = object : HttpCallBack.Stub() {
                    override fun onSuccess(reqObj: String?, res: String) {
                        try {
                            val result = Gson().fromJson(res, ResResetLoginPwd::class.java)

                            HttpUtils.post {
                                // A msg of 0 is the only success case; any other value is shown
                                // with param, e.g. msg 3 gives "error : 3 :: " followed by param.
                                if (result.msg == 0) {
                                    mView?.onResetPwdSuccess()
                                } else {
                                    mView?.onResetPwdFail("error : ${result.msg} :: ${result.param}")
                                }
                            }
                        } catch (e: Exception) {
                            // The exception message only goes to the log, and the view gets a
                            // fixed failure text.
                            HttpUtils.post {
                                Log.d("errLog", e.message)
                                mView?.onResetPwdFail("数据格式转换异常！")
                            }
                        }
                    }

                    override fun onFail(reqObj: String?, errorString: String) {
                        HttpUtils.post {
                            mView?.onResetPwdFail(errorString)
                        }
                    }

                    // This callback is also reported as a failure, with its own fixed text.
                    override fun on40000Page(reqObj: String) {
                        HttpUtils.post {
                            mView?.onResetPwdFail("重置登录密码超时")
                        }
                    }

                }

                if (binder == null) {
                    req.exec(httpCallBack)
                } else {
                    binder.callHttp(req, httpCallBack)
                }
            })
        } catch (e: Exception) {
            // This only catches errors thrown while submitting the task; errors inside the
            // runnable are not caught here.
            mView?.onResetPwdFail("请求失败，请重试！")
        }
    }


}
