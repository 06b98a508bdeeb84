/*
 * Runnable that sends a verification-code request and hands every outcome back to the view of
 * ForgetPasswordPresenter. The request goes through the IHttp service when one is given, otherwise
 * it runs locally through exec, and both paths share one callback. Each result is posted with
 * HttpUtils.post: a successful response is parsed from JSON into ResVeriCode, while failures and
 * the on40000Page case are reported as errors.
 */
package com.galrilor.android.plugin.user.findpassword

import a.b.c.d.e.http.BXRequest
import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.IHttp
import a.b.c.d.e.http.ext.exec
import a.b.c.d.e.http.utils.HttpUtils
import com.galrilor.android.plugin.user.repositroy.entity.ResVeriCode
import com.google.gson.Gson

class VeriCodeRequestTask(private val iHttpBinder: IHttp?, private val bx: BXRequest, private val presenter: ForgetPasswordPresenter) : Runnable {

    override fun run() {
        val callBack = object : HttpCallBack.Stub() {

            override fun onSuccess(reqObj: String?, res: String) {
                try {
                    if (ResVeriCode::class.java == String::class.java) {
                        HttpUtils.post(onSuccessStringTask( this, res))
                    } else {
                        val result = Gson().fromJson(res, ResVeriCode::class.java)
                        HttpUtils.post(onSuccessParsedTask(this, result))
                    }
                } catch (e: Exception) {
                    HttpUtils.post(onSuccessErrorTask(this, e))
                }
            }

            override fun onFail(reqObj: String?, errorString: String) {
                // If mView is null, the error is dropped.
                HttpUtils.post { presenter.mView?.onGetVeriCodeError(errorString) }
            }

            override fun on40000Page(reqObj: String) {
                // A fixed message is used here instead of anything from the response.
                HttpUtils.post { presenter.mView?.onGetVeriCodeError("获取验证码超时") }
            }
        }
        when {
            // no bound service: run the request locally
            iHttpBinder == null -> bx.exec( callBack)
            else ->
                iHttpBinder.callHttp(bx, callBack)
        }

    }
}
