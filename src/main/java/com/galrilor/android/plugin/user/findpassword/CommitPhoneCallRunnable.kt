/*
 * Sends one phone-based password recovery request and routes its outcome to the presenter's view.
 * run builds an HttpCallBack.Stub, then hands the request and that callback to the binder or to
 * exec. Each callback path posts its work through HttpUtils.post rather than calling the view
 * inline. A success body goes to an action object built with the presenter. Failures and the
 * on40000Page case reach onCommitPhoneFail with a message.
 */
package com.galrilor.android.plugin.user.findpassword

import a.b.c.d.e.http.BXRequest
import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.IHttp
import a.b.c.d.e.http.ext.exec
import a.b.c.d.e.http.utils.HttpUtils
import android.util.Log
import com.galrilor.android.plugin.user.repositroy.entity.ResGetBackPwd
import com.google.gson.Gson

class CommitPhoneCallRunnable(
    private val iHttpBinder: IHttp?,
    private val bx: BXRequest,
    private val presenter: UpdateSecurityPresenter
) : Runnable {
    override fun run() {
        val callBack = object : HttpCallBack.Stub() {
            override fun onSuccess(reqObj: String?, res: String) {
                try {
                    // The raw body is passed on unparsed only when the entity class equals String;
                    // otherwise Gson parses it first.
                    if (ResGetBackPwd::class.java == String::class.java) {
                        HttpUtils.post(action = CommitPhoneSuccessAction(
                            presenter,
                            res
                        ))
                    } else {
                        val response: ResGetBackPwd = Gson().fromJson(res, ResGetBackPwd::class.java)
                        HttpUtils.post(action = CommitPhoneResponseAction(
                            presenter,
                            response
                        ))
                    }
                } catch (e: Exception) {
                    // A Gson parse error, or any other exception raised before posting, ends here
                    // as a fixed message to the view.
                    HttpUtils.post {
                        Log.d("errLog", e.message)
                        presenter.mView?.onCommitPhoneFail("数据格式转换异常！")
                    }
                }
            }

            override fun onFail(reqObj: String?, errorString: String) {
                HttpUtils.post {
                        presenter.mView?.onCommitPhoneFail(errorString)
                    }
            }

            override fun on40000Page(reqObj: String) {
                HttpUtils.post {
                        presenter.mView?.onCommitPhoneFail("手机号找回密码超时")
                    }
            }
        }
        // Uses the supplied binder when present; otherwise the request runs itself via exec.
        // Either way callBack receives the result.
        if (iHttpBinder == null) bx.exec(callBack) else iHttpBinder.callHttp(bx, callBack)
    }
}
