package com.galrilor.android.plugin.user.login

import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.utils.HttpUtils

import com.galrilor.android.plugin.user.repositroy.entity.ResVeriCode
import com.google.gson.Gson

import android.util.Log

class GetVeriCodeHttpCallBack(val runnable: GetVeriCodeHttpRunnable) : HttpCallBack.Stub() {
    override fun onSuccess(reqObj: String?, res: String) {
        try {
            if (ResVeriCode::class.java == String::class.java) {
                HttpUtils.post {
                    val t = res as ResVeriCode
                    if(t.msg != 0 ){
                        runnable.presenter.mView?.onVeriCodeError("获取验证码失败")
                    }else{
                        //存key
                        runnable.presenter.key = t.data?.vid ?: ""
                        val imageString = t.data?.img ?: ""
                        if(imageString.isEmpty()) runnable.presenter.mView?.onVeriCodeSuccess("")
                        else{
                            if(imageString.contains("data:image") && imageString.contains("base64")){
                                runnable.presenter.mView?.onVeriCodeSuccess(imageString.split(",")[1])
                            }else{
                                runnable.presenter.mView?.onVeriCodeSuccess("")
                            }
                        }
                    }
                }
            } else {
                // Parsing happens on the calling thread and only the view updates are posted, so a
                // JSON error reaches the catch below.
                val resVeriCode = Gson().fromJson(res, ResVeriCode::class.java)
                HttpUtils.post {
                    // Any nonzero msg is a failure, and the stored key is left unchanged.
                    if(resVeriCode.msg != 0 ){
                        runnable.presenter.mView?.onVeriCodeError("获取验证码失败")
                    }else{
                        //存key
                        runnable.presenter.key = resVeriCode.data?.vid ?: ""
                        val imageString = resVeriCode.data?.img ?: ""
                        // A missing or empty img still reports success, with an empty string.
                        if(imageString.isEmpty()) runnable.presenter.mView?.onVeriCodeSuccess("")
                        else{
                            // A data URI such as "data:image/png;base64,AAAA" is split at its
                            // commas, so the view gets only "AAAA".
                            if(imageString.contains("data:image") && imageString.contains("base64")){
                                runnable.presenter.mView?.onVeriCodeSuccess(imageString.split(",")[1])
                            }else{
                                runnable.presenter.mView?.onVeriCodeSuccess("")
                            }
                        }
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            // The user sees a generic conversion message; the exception text is only logged.
            HttpUtils.post {
                Log.d("errLog",e.message)
                runnable.presenter.mView?.onVeriCodeError("数据格式转换异常！")
            }
        }
    }

    override fun onFail(reqObj: String?, errorString: String) {
        HttpUtils.post { runnable.presenter.mView?.onVeriCodeError(errorString) }
    }

    override fun on40000Page(reqObj: String) {
        // on40000Page is shown to the user as a verification code timeout.
        HttpUtils.post { runnable.presenter.mView?.onVeriCodeError("获取验证码超时") }
    }
}
