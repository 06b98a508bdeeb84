/*
 * Runs one refresh request as a Runnable and follows the same flow as the load-more task. run
 * sends bx through the IHttp binder, or through AidlHttpKt.exec when the binder is null. Each
 * outcome is posted through HttpUtils.post before it reaches presenter.mView, and only a non-empty
 * result increments presenter.pageid.
 */
package com.galrilor.android.plugin.user.accountdetails

import a.b.c.d.e.http.BXRequest
import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.IHttp
import a.b.c.d.e.http.ext.AidlHttpKt
import a.b.c.d.e.http.utils.HttpUtils
import android.util.Log
import com.galrilor.android.plugin.user.jumpLogin
import com.galrilor.android.plugin.user.repositroy.entity.ResTrad
import com.google.gson.Gson

class WinningDetailsRefreshHttpTask(
    private val iHttpBinder: IHttp?,                 // 可能为 null
    private val bx: BXRequest,
    private val presenter: WinningDetailsPresenter,
) : Runnable {

    override fun run() {
        val callBack: HttpCallBack.Stub = object : HttpCallBack.Stub() {
            override fun onSuccess(reqObj: String?, res: String) {
                try {
                    // Gson parses the response into ResTrad; if parsing throws, nothing is posted
                    // from here and the catch reports the error.
                    val result: ResTrad = when (ResTrad::class.java) {
                        String::class.java -> res as ResTrad
                        else -> Gson().fromJson(res, ResTrad::class.java)
                    }
                    HttpUtils.post {
                        // msg 0 is success; any other code goes to onRefreshError together with
                        // param.
                        if (result.msg == 0) {
                            if(result.data == null || result.data.isEmpty()){
                                presenter.mView?.onRefreshSuccess(ArrayList())
                            }else{
                                // A refresh that returns data raises pageid by one, e.g. 1 to 2;
                                // an empty refresh leaves it as is.
                                presenter.pageid++
                                presenter.mView?.onRefreshSuccess(result.data as List<Any>)
                            }
                        } else {
                            presenter.mView?.onRefreshError("error : ${result.msg}" + " :: " + result.param)
                        }
                    }
                } catch (e: Exception) {
                    HttpUtils.post {
                        // The exception message is logged under the errLog tag, while the view
                        // only receives the generic conversion message.
                        Log.d("errLog", e.message)
                        presenter.mView?.onRefreshError("数据格式转换异常！")
                    }
                }

            }

            override fun onFail(reqObj: String?, errorString: String) {
                HttpUtils.post {
                    presenter.mView?.onRefreshError(errorString)
                }
            }

            // The 40000 case opens login instead of calling onRefreshError.
            override fun on40000Page(reqObj: String) {
                HttpUtils.post {
                    jumpLogin()
                }
            }

        }
        // The transport is chosen per run, so the same task works with or without a bound IHttp.
        if (iHttpBinder == null) AidlHttpKt.exec(bx,callBack) else iHttpBinder.callHttp(bx, callBack)
    }
}
