/*
 * Runs the password-recovery checks for security questions, email, phone and trade password. Each
 * commit method builds a request, takes a snapshot of the plugin HTTP binder fetched at
 * construction, and submits work to ThreadPoolUtils. Question, phone and trade-password handling
 * is delegated to runnable classes that receive this presenter. Email handling is inline, with a
 * callback that parses the JSON reply and posts view updates through HttpUtils.post. Results reach
 * the view only through mView, which onDestory clears.
 */
package com.galrilor.android.plugin.user.findpassword

import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.IHttp
import a.b.c.d.e.http.ext.exec
import a.b.c.d.e.http.utils.HttpUtils
import a.b.c.d.e.http.utils.ThreadPoolUtils
import android.os.IBinder
import android.util.Log
import com.galrilor.android.plugin.user.http.FPcheckEmailReq
import com.galrilor.android.plugin.user.http.FPcheckPhoneReq
import com.galrilor.android.plugin.user.http.FPcheckQuestionReq
import com.galrilor.android.plugin.user.http.FPcheckTkPassReq
import com.galrilor.android.plugin.user.repositroy.entity.ResGetBackPwd
import com.qihoo360.replugin.RePlugin
import com.google.gson.Gson

/**
 * Passing a view makes init register this presenter with it through setPresenter. mView stays
 * mutable so that onDestory can drop it.
 */
class UpdateSecurityPresenter(var mView: UpdateSecurityContract.View? = null) : UpdateSecurityContract.Presenter {

    /**
     * This must stay declared above init: property initializers and init blocks run in order, so
     * moving it below init would reset the fetched binder to null.
     */
    private var iHttpBinder: IHttp? = null

    //检查密保问题
    override fun commitQuestion(username: String, q1: String, a1: String, q2: String, a2: String, q3: String, a3: String) {
        // Taking a snapshot of the binder means an already submitted task keeps using it even
        // after onDestory nulls the field.
        val iHttp = this.iHttpBinder
        val bx = FPcheckQuestionReq(username, q1, a1, q2, a2, q3, a3)
        try {
            ThreadPoolUtils.execute(CommitQuestionCallRunnable(iHttp, bx, this))
        } catch (e: Exception) {
            // This catches only exceptions thrown while submitting the task; failures during the
            // request come back through the task's own handling.
            mView?.onCommitQuestionFail("请求失败，请重试！")
        }
    }

    //检查邮箱
    override fun commitEmail(username: String, email: String) {
        val iHttp = this.iHttpBinder
        val bx = FPcheckEmailReq(username, email)
        try {
            ThreadPoolUtils.execute {
                // The callback is a Stub, so it can be handed across the binder to the HTTP plugin
                // as well as passed to exec.
                val callBack = object : HttpCallBack.Stub() {
                    override fun onSuccess(reqObj: String?, res: String) {
                        try {
                            if (ResGetBackPwd::class.java == String::class.java) {
                                HttpUtils.post {
                                    val response = res as ResGetBackPwd   //数据类强转
                                    if (response.msg == 0) {
                                        val data: String = (response.data?.accessCode ?: "")
                                        mView?.onCommitEmailSuccess(data)
                                    } else {
                                        mView?.onCommitEmailFail("error : " + response.msg
                                                + " :: " + response.param)
                                    }
                                }
                            } else {
                                //原始JSON解析
                                val response: ResGetBackPwd = Gson().fromJson(res, ResGetBackPwd::class.java)
                                // Parsing happens on the callback thread, and only the view update
                                // is handed to HttpUtils.post. msg 0 means success, so a reply
                                // with msg 0 and a null accessCode still succeeds with an empty
                                // string.
                                HttpUtils.post {
                                    if (response.msg == 0) {
                                        val data: String = (response.data?.accessCode ?: "")
                                        mView?.onCommitEmailSuccess(data)
                                    } else {
                                        mView?.onCommitEmailFail("error : " + response.msg
                                                + " :: " + response.param)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            // This is reached when Gson cannot parse res or when anything else
                            // above throws; the view gets a generic format-error message.
                            HttpUtils.post {
                                Log.d("errLog", e.message)
                                mView?.onCommitEmailFail("数据格式转换异常！")
                            }
                        }
                    }

                    override fun onFail(reqObj: String?, errorString: String) {
                        HttpUtils.post {
                            mView?.onCommitEmailFail(errorString)
                        }
                    }

                    // This path is reported through onCommitEmailFail with a fixed email-recovery
                    // timeout message.
                    override fun on40000Page(reqObj: String) {
                        HttpUtils.post {
                            mView?.onCommitEmailFail("邮箱找回密码超时")
                        }
                    }
                }
                // Without the plugin binder, the request falls back to the library's exec
                // extension with the same request and callback.
                if (iHttp == null) {
                    exec(bx, callBack)
                } else {
                    iHttp.callHttp(bx, callBack)
                }
            }
        } catch (e: Exception) {
            mView?.onCommitEmailFail("请求失败，请重试！")
        }

    }

    //检查手机
    override fun commitPhone(username: String, phone: String) {
        val iHttp = this.iHttpBinder
        val bx = FPcheckPhoneReq(username, phone)
        try {
            // The runnable receives the binder snapshot, the request and this presenter.
            ThreadPoolUtils.execute(CommitPhoneCallRunnable(iHttp, bx, this))
        } catch (e: Exception) {
            mView?.onCommitPhoneFail("请求失败，请重试！")
        }
    }

    //检查交易密码
    override fun commitTredingcode(username: String, code: String) {
        val iHttp = this.iHttpBinder
        val bx = FPcheckTkPassReq(username, code)
        try {
            ThreadPoolUtils.execute(CommitTredingcodeCallRunnable(iHttp, bx, this))
        } catch (e: Exception) {
            mView?.onCommitTredingcodeFail("请求失败，请重试！")
        }
    }

    init {
        //绑定服务
        val iBinder: IBinder? = RePlugin.fetchBinder("a.b.c.d.e.http", "pluginHttpBinder")
        // If the plugin returns no binder, iHttpBinder stays null, and commitEmail then sends
        // through exec.
        if (iBinder != null) iHttpBinder = IHttp.Stub.asInterface(iBinder)
        mView?.setPresenter(this)
    }

    override fun start() {
    }

    /**
     * Removes requests by tag, then nulls the binder and the view. Callbacks that arrive later
     * find mView null and update nothing, because every view call here goes through mView?.
     */
    override fun onDestory() {
        iHttpBinder?.removeHttpByTag("FPcheckQuestion")
        iHttpBinder?.removeHttpByTag("FPcheckEmail")
        iHttpBinder?.removeHttpByTag("commitPhone")
        iHttpBinder?.removeHttpByTag("FPcheckTkPass")
        iHttpBinder = null
        mView = null
    }
}
