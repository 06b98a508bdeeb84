/*
 * Runs one load-more request as a Runnable. run builds a binder callback, then sends bx either
 * through the given IHttp binder or, when that is null, through AidlHttpKt.exec. Every outcome is
 * handed to HttpUtils.post before it touches presenter.mView, so the view calls and the pageid
 * change happen inside that posted block.
 */
package com.galrilor.android.plugin.user.accountdetails

import a.b.c.d.e.http.BXRequest
import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.IHttp
import a.b.c.d.e.http.ext.AidlHttpKt
import a.b.c.d.e.http.utils.HttpUtils
import com.galrilor.android.plugin.user.jumpLogin
import com.galrilor.android.plugin.user.repositroy.entity.ResTrad
import com.google.gson.Gson

class WinningDetailsLoadmoreHttpTask(
    private val iHttpBinder: IHttp?,                 // 可能为 null
    private val bx: BXRequest,
    private val presenter: WinningDetailsPresenter,
) : Runnable {

    override fun run() {
        val callBack: HttpCallBack.Stub = object : HttpCallBack.Stub() {
            override fun onSuccess(reqObj: String?, res: String) {
                try {
                    // The response is parsed with Gson into ResTrad; a parse exception skips the
                    // post below and is reported by the catch instead.
                    val result: ResTrad = 
                        when (ResTrad::class.java) {
                            String::class.java -> res as ResTrad
                            else -> Gson().fromJson(res, ResTrad::class.java)
                        }
                    HttpUtils.post {
                        // msg 0 means success; any other value is shown with msg and param, e.g.
                        // "error : 3 :: x".
                        if (result.msg == 0) {
                            // A null or empty page is reported as an empty list, and pageid stays
                            // unchanged.
                            if(result.data == null || result.data.isEmpty()){//没有更多
                                presenter.mView?.onLoadmoreSuccess(ArrayList())
                            }else{
                                // Only a non-empty page moves pageid forward, e.g. from 2 to 3, so
                                // the next load-more asks for the following page.
                                presenter.pageid++
                                presenter.mView?.onLoadmoreSuccess(result.data)
                            }

                        } else {
                            presenter.mView?.onLoadmoreError("error : ${result.msg}" +" :: " +result.param)
                        }
                    }
                } catch (e: Exception) {
                    HttpUtils.post {
                        presenter.mView?.onLoadmoreError("数据格式转换异常！")
                    }
                }
            }

            override fun onFail(reqObj: String?, errorString: String) {
                HttpUtils.post {
                    presenter.mView?.onLoadmoreError(errorString)
                }
            }

            // A 40000 response goes to the login screen, and the view gets no load-more result.
            override fun on40000Page(reqObj: String) {
                HttpUtils.post {
                    jumpLogin()
                }
            }

        }
        // A null binder falls back to AidlHttpKt.exec with the same request and callback.
        if (iHttpBinder == null) AidlHttpKt.exec(bx,callBack) else iHttpBinder.callHttp(bx, callBack)
    }
}
