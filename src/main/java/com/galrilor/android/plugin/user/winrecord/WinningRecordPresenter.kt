/*
 * Loads a paged list of win records for a view through a plugin HTTP binder. The constructor looks
 * up the binder and registers itself with the view. refresh builds a request from a fixed type,
 * the page counter and a time value, then runs it on a worker pool. The callback parses each reply
 * and posts the outcome to the view. onDestory detaches the view and the binder, so replies that
 * arrive later reach no view.
 */
package com.galrilor.android.plugin.user.winrecord

import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.IHttp
import a.b.c.d.e.http.ext.exec
import a.b.c.d.e.http.utils.HttpUtils
import a.b.c.d.e.http.utils.ThreadPoolUtils
import android.util.Log
import com.galrilor.android.plugin.user.http.getUserTouzhuLogReq
import com.galrilor.android.plugin.user.repositroy.entity.ResWinRecord
import com.google.gson.Gson
import com.qihoo360.replugin.RePlugin

class WinningRecordPresenter(internal var mView: WinningRecordContract.View? = null) :WinningRecordContract.Presenter{
    override fun start() {

    }

    /**
     * Drops requests the binder holds under this tag, then clears both references so later
     * callbacks do nothing through mView.
     */
    override fun onDestory() {
        iHttpBinder?.removeHttpByTag("getUserTouzhuLog")
        iHttpBinder = null
        mView = null
    }

    /**
     * Next page to request: starts at 0, goes back to 0 on a plain refresh, and advances only when
     * a page arrives with data.
     */
    internal var pageid = 0

    private var lasttime = 0


    private var type = 2
    private var iHttpBinder: IHttp? = null

    init {
            type=2
        val binder =
            RePlugin.fetchBinder("a.b.c.d.e.http", "pluginHttpBinder")
        // When no binder is found, iHttpBinder stays null and refresh falls back to the request's
        // own exec.
        if (binder != null) {

            iHttpBinder = IHttp.Stub.asInterface(binder)
        }
        mView?.setPresenter(this)

    }



    override fun refresh(lasttime:Int, loadMore:Boolean) {
        this.lasttime = lasttime
        if (!loadMore) {
            pageid = 0
        }
        // Takes a local copy so the task keeps the binder it started with even if onDestory clears
        // the field meanwhile.
        val iHttp = this.iHttpBinder
        // Sends all values as decimal strings, e.g. type 2 and page 0 become "2" and "0".
        val bx = getUserTouzhuLogReq("" + type, "" + pageid, "" + lasttime)
        // Catches only failures while handing the task to the pool; errors inside the request
        // reach the view through the callback.
        try {
            ThreadPoolUtils.execute(object : Runnable {
                override fun run() {
                    // Callback results are posted back to the main thread before touching the view
                    val callBack = object : HttpCallBack.Stub() {
                        override fun onSuccess(reqObj: String?, res: String) {
                            try {
                                val obj: ResWinRecord = Gson().fromJson(res, ResWinRecord::class.java)
                                HttpUtils.post {
                                    if (obj.msg == 0) {
                                        if (obj.data?.isNotEmpty() == true) {
                                            // Example: a refresh asks for page 0, and 5 records
                                            // move the counter to 1, so the next load-more asks
                                            // for page 1.
                                            pageid++
                                            if (loadMore) {
                                                mView?.onLoadmoreSuccess(obj.data)
                                            } else {
                                                mView?.onRefreshSuccess(obj.data)
                                            }
                                        } else {
                                            // An empty load-more gives the view both a message and
                                            // an empty list, while an empty refresh gives only the
                                            // empty list.
                                            if (loadMore) {
                                                mView?.onLoadError("没有更多的数据了")
                                            }
                                            if (loadMore) {
                                                mView?.onLoadmoreSuccess(ArrayList())
                                            } else {
                                                mView?.onRefreshSuccess(ArrayList())
                                            }

                                        }
                                    } else {
                                        // A non-zero msg is treated as failure, and the reply's
                                        // param is shown as the error text.
                                        mView?.onLoadError(obj.param)
                                    }
                                }
                            } catch (e: Exception) {
                                HttpUtils.post {
                                    Log.d("errLog", e.message)
                                    mView?.onLoadError("数据格式转换异常！")
                                }
                            }
                        }

                        override fun onFail(reqObj: String?, errorString: String) {
                            HttpUtils.post {
                                mView?.onLoadError(errorString)
                            }

                        }

                        override fun on40000Page(reqObj: String) {
                            HttpUtils.post {
                                mView?.onLoadError( "超时")
                            }
                        }
                    }
                    if (iHttp == null) {
                        bx.exec(callBack)
                    } else {
                        iHttp.callHttp(bx, callBack)
                    }

                }
            })
        } catch (e: Exception) {
            mView?.onLoadError("请求失败，请重试！")
        }
    }

}
