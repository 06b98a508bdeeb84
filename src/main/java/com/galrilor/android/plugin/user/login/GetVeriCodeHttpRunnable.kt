package com.galrilor.android.plugin.user.login

import a.b.c.d.e.http.BXRequest
import a.b.c.d.e.http.IHttp
import a.b.c.d.e.http.ext.exec

class GetVeriCodeHttpRunnable(
    private val iHttpBinder: IHttp?,
    private val bx: BXRequest,
    val presenter: LoginPresenter
) :
    Runnable {
    override fun run() {
        val callBack = GetVeriCodeHttpCallBack(this)
        // Without a bound IHttp the request runs through BXRequest.exec; otherwise the binder
        // sends it with the same callback.
        if (iHttpBinder == null) {
            bx.exec(callBack)
        } else {
            iHttpBinder.callHttp(bx, callBack)
        }
    }
}
