/*
 * Sends one Tredingcode password recovery request and relays the outcome to the presenter's view.
 * run builds the callback first and then dispatches the request with it. Each handler posts its
 * view call through HttpUtils.post. The view is reached through presenter.mView, so a null view
 * drops the result without any call.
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

/**
 * Runs one Tredingcode recovery request. Success hands the view an access code; every failure
 * hands it a message.
 */
class CommitTredingcodeCallRunnable(
    private val iHttpBinder: IHttp?,
    private val bx: BXRequest,
    private val presenter: UpdateSecurityPresenter
) : Runnable {
    override fun run() {
        val callBack = object : HttpCallBack.Stub() {
            override fun onSuccess(reqObj: String?, res: String) {
                try {
                    // Only when the entity class equals String is the body cast directly; in every
                    // other case Gson parses it in the else branch.
                    if (ResGetBackPwd::class.java == String::class.java) {
                        HttpUtils.post(action = {
                            val resEntity = (res as ResGetBackPwd)
                            if (resEntity.msg == 0) {
                                presenter.mView?.onCommitTredingcodeSuccess(resEntity.data?.accessCode ?: "")
                            } else {
                                presenter.mView?.onCommitTredingcodeFail("error : ${resEntity.msg} :: ${resEntity.param}")
                            }
                        })
                    } else {
                        // Parsing runs before posting, so a Gson error is thrown inside the try
                        // and reaches the catch below. msg 0 counts as success, and null data then
                        // gives an empty access code; msg 7 with param q gives the message "error
                        // : 7 :: q".
                        val response = Gson().fromJson(res, ResGetBackPwd::class.java)
                        HttpUtils.post(action = {
                            val resEntity = response!!
                            if(resEntity.msg == 0) {
                                presenter.mView?.onCommitTredingcodeSuccess(resEntity.data?.accessCode ?: "")
                            } else {
                                presenter.mView?.onCommitTredingcodeFail("error : ${resEntity.msg} :: ${resEntity.param}")
                            }
                        })
                    }
                } catch (e: Exception) {
                    // The exception message is logged under errLog, and the view gets a fixed
                    // message instead of the exception text.
                    HttpUtils.post {
                        Log.d("errLog", e.message)
                        presenter.mView?.onCommitTredingcodeFail("数据格式转换异常！")
                    }
                }

            }

            // Transport failures pass the library's error string to the view unchanged, while
            // on40000Page below sends its own fixed message.
            override fun onFail(reqObj: String?, errorString: String) {
                HttpUtils.post {
                    presenter.mView?.onCommitTredingcodeFail(errorString)
                }
            }

            override fun on40000Page(reqObj: String) {
                HttpUtils.post {
                    presenter.mView?.onCommitTredingcodeFail("交易密码找回密码超时")
                }
            }
        }
        // Uses the binder when present, else a direct exec. Both deliver to callBack.
        if (iHttpBinder == null) bx.exec(callBack) else iHttpBinder.callHttp(bx, callBack)
    }
}
