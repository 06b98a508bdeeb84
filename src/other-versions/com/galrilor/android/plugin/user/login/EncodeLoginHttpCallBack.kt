package com.galrilor.android.plugin.user.login

import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.utils.HttpUtils

import com.google.gson.Gson

/**
 * 登录回调
 */
class EncodeLoginHttpCallBack(val runnable: EncodeLoginHttpRunnable) : HttpCallBack.Stub() {

    /**
     * Any exception thrown while handling the response is posted as EncodeLoginError rather than
     * being thrown back to the caller.
     */
    override fun onSuccess(reqObj: String?, res: String) {
        try {
            if(String::class.java == String::class.java ){
                HttpUtils.post(EncodeLoginStringSuccess(this, res))
            }else{
                val entity = Gson().fromJson(res, String::class.java)
                HttpUtils.post(EncodeLoginSuccess(this, entity))
            }
        } catch (e: Exception) {
            HttpUtils.post(EncodeLoginError(this, e))
        }

    }

    override fun onFail(reqObj: String?, errorString: String) {
        HttpUtils.post(EncodeLoginFail(this, errorString))
    }

    override fun on40000Page(reqObj: String) {
        // on40000Page is reported as a timeout, carrying the request object instead of an error
        // text.
        HttpUtils.post(EncodeLoginTimeout(this, reqObj))
    }
}
