/*
 * Runs one refresh request for the drawing record and hands the outcome to DrawingRecordPresenter.
 * run sends the request through the bound IHttp when one exists and otherwise executes it locally.
 * In both cases it uses the inner Callback, whose every result goes through HttpUtils.post to the
 * presenter. A Gson-parsed ResTk reaches onRefreshSuccess. Parse exceptions, failures and 40000
 * pages all reach onRefreshError with a distinguishing prefix.
 */
package com.galrilor.android.plugin.user.drawmoney

import a.b.c.d.e.http.BXRequest
import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.IHttp
import a.b.c.d.e.http.ext.exec
import a.b.c.d.e.http.utils.HttpUtils

import com.galrilor.android.plugin.user.repositroy.entity.ResTk
import com.google.gson.Gson

/**
 * Runs one refresh request and reports the outcome to the presenter.
 */
class DrawingRecordRefreshTask(
    private val iHttpBinder: IHttp?,
    private val bx: BXRequest,
    private val presenter: DrawingRecordPresenter
) :
    Runnable {
    override fun run() {
        val callBack = Callback()
        // Without a bound service the request is executed locally.
        iHttpBinder?.callHttp(bx, callBack) ?: bx.exec(callBack)
    }

    /**
     * Extends HttpCallBack.Stub so the same object can be handed to the bound IHttp service as
     * well as to the local exec.
     */
    internal inner class Callback : HttpCallBack.Stub() {

        override fun onSuccess(reqObj: String?, res: String) {
            try {
                // String responses are delivered as-is, anything else is parsed from JSON.
                if (ResTk::class.java != String::class.java) {
                    val result: ResTk = Gson().fromJson(res, ResTk::class.java)
                    HttpUtils.post { presenter.onRefreshSuccess(result) }
                } else {
                    HttpUtils.post { presenter.onRefreshSuccess(res as ResTk) }
                }
            } catch (e: Exception) {
                // Catching here turns malformed JSON into an error report prefixed "onSuccess
                // exception " instead of an exception thrown out of the callback.
                HttpUtils.post { presenter.onRefreshError("onSuccess exception " + e.message) }
            }

        }

        override fun onFail(reqObj: String?, errorString: String) {
            HttpUtils.post {presenter.onRefreshError("onFail " + errorString)}
        }

        /**
         * This response is reported as an error whose message carries the request object after the
         * "on40000Page :: " prefix.
         */
        override fun on40000Page(reqObj: String) {
            HttpUtils.post {
                presenter.onRefreshError("on40000Page :: " + reqObj)
            }
        }
    }

}
