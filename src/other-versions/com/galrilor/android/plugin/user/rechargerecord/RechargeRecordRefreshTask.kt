package com.galrilor.android.plugin.user.rechargerecord

import a.b.c.d.e.http.BXRequest
import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.IHttp
import a.b.c.d.e.http.ext.exec
import a.b.c.d.e.http.utils.HttpUtils
import com.galrilor.android.plugin.user.repositroy.entity.ResRechargeRecord
import com.google.gson.Gson

/**
 * A Runnable that sends one recharge-record refresh request and reports the outcome to the
 * presenter's view. Every view callback is posted through HttpUtils.post and is skipped when mView
 * is null. Success bodies are parsed from JSON with Gson. Parse errors, failures and on40000Page
 * all end in onRefreshError. The request goes through the IHttp when one is given, otherwise
 * through the exec extension.
 */
class RechargeRecordRefreshTask(
        private val http: IHttp?,
        private val request: BXRequest,
        private val presenter: RechargeRecordPresenter) : Runnable {

    override fun run() {
        try {

            var callBack = object : HttpCallBack.Stub() {
                override fun onSuccess(reqObj: String?, res: String) {
                    try {
                        if (ResRechargeRecord::class.java == String::class.java) {
                            HttpUtils.post { presenter.mView?.onRefreshSuccess(res as ResRechargeRecord) }
                        } else {
                            // A malformed body makes fromJson throw, and the catch below turns
                            // that into an error callback.
                            val result = Gson().fromJson(res, ResRechargeRecord::class.java)
                            HttpUtils.post { presenter.mView?.onRefreshSuccess(result) }
                        }
                    } catch (ex: Exception) {
                        // A null exception message is sent as an empty string.
                        HttpUtils.post { presenter.mView?.onRefreshError(ex.message ?: "") }
                    }
                }

                override fun onFail(reqObj: String?, errorString: String) {
                    HttpUtils.post { presenter.mView?.onRefreshError(errorString) }
                }

                override fun on40000Page(reqObj: String) {
                    // This callback is reported as an error with a fixed message, not as a result.
                    HttpUtils.post { presenter.mView?.onRefreshError("超时") }
                }

            }
            // Without a bound service the request runs in-process
            if (http == null) {
                request.exec(callBack)
            } else {
                http.callHttp(request, callBack)
            }
        } catch (ex: Exception) {
            // Exceptions from sending the request propagate to whoever runs this Runnable.
            throw ex
        }
    }
}
