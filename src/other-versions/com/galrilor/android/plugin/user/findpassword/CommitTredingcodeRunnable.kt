/*
 * Runs one password-recovery BXRequest and reports the outcome to an UpdateSecurityPresenter's
 * view. run first builds a HttpCallBack stub. It then sends the request through the IHttp binder
 * when one is given, or through the exec extension otherwise. A successful body is parsed by Gson
 * into ResGetBackPwd. Parse errors, failures and the on40000Page callback all end in
 * onCommitTredingcodeFail, and each view call is wrapped in HttpUtils.post and skipped when mView
 * is null.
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

class CommitTredingcodeRunnable(val iHttpBinder: IHttp?, val bx: BXRequest, val presenter: UpdateSecurityPresenter) : Runnable {
    override fun run() {
        val httpBack = object : HttpCallBack.Stub() {
            override fun onSuccess(obj: String?, res: String) {
                try {
                    val realResType = ResGetBackPwd::class.java
                    if (String::class.java == realResType) {
                        HttpUtils.post { presenter.mView?.onCommitTredingcodeSuccess(res as ResGetBackPwd) }
                    } else {
                        // A body that does not fit ResGetBackPwd throws here, and the catch below
                        // logs the message and sends a fixed format-error text instead.
                        val realParam: ResGetBackPwd = Gson().fromJson(res, realResType)
                        HttpUtils.post { presenter.mView?.onCommitTredingcodeSuccess(realParam) }
                    }
                } catch (e:Exception) {
                    HttpUtils.post {
                        Log.d("errLog",e.message)
                        presenter.mView?.onCommitTredingcodeFail("数据格式转换异常！")
                    }

                }

            }


            override fun onFail(obj: String?, err: String) {
                HttpUtils.post {
                    presenter.mView?.onCommitTredingcodeFail(err)
                }
            }
            // Reports a fixed timeout message rather than anything taken from obj.
            override fun on40000Page(obj: String) {
                HttpUtils.post { presenter.mView?.onCommitTredingcodeFail("交易密码找回密码超时") }
            }
        }
        // Without a remote binder the request is executed locally
        if (iHttpBinder == null) {
            bx.exec(httpBack)
        } else {
            iHttpBinder.callHttp(bx, httpBack)
        }
    }
}
