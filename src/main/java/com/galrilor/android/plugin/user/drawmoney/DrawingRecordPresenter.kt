/*
 * Fetches pages of ResTk records for a view and reports success or error back to it. The
 * constructor looks up an IHttp binder through RePlugin and registers itself with the view.
 * refresh stores type and lasttime, resets pageid to 0 and requests the first page; loadmore
 * requests the next page with the stored values. Each request is sent from a ThreadPoolUtils
 * worker, through the binder when present or through exec otherwise, and every view callback is
 * wrapped in post. onDestory cancels requests tagged "getUserTKLog" and drops the view, so results
 * arriving later reach no view.
 */
package com.galrilor.android.plugin.user.drawmoney

import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.IHttp
import a.b.c.d.e.http.ext.exec
import a.b.c.d.e.http.utils.HttpUtils.Companion.post
import a.b.c.d.e.http.utils.ThreadPoolUtils
import android.util.Log
import com.galrilor.android.plugin.user.http.getUserTKLogReq
import com.galrilor.android.plugin.user.repositroy.entity.ResTk
import com.google.gson.Gson
import com.qihoo360.replugin.RePlugin

class DrawingRecordPresenter(var mView: DrawingRecordContract.View? = null) :
    DrawingRecordContract.Presenter {


    /**
     * Index of the next page to request: reset to 0 by refresh and raised only when a page comes
     * back with data. For example, a first page with data makes it 1, so the next loadmore asks
     * for page 1.
     */
    var pageid = 0
    /**
     * Stays -1 until refresh sets it, so a loadmore before any refresh sends "-1" with type "0".
     */
    private var lasttime = -1
    private var type: Int = 0

    override fun start() {

    }

    private var iHttpBinder: IHttp? = null

    init {
        // Null when no binder is found, which leaves iHttpBinder null and routes every request
        // through exec.
        val binder = RePlugin.fetchBinder("a.b.c.d.e.http", "pluginHttpBinder")

        binder?.let { iHttpBinder = IHttp.Stub.asInterface(it) }

        // Runs only when a view was passed to the constructor.
        this.mView?.setPresenter(this)
    }

    override fun onDestory() {
        // Cancels pending requests by tag before the binder reference is dropped.
        iHttpBinder?.removeHttpByTag("getUserTKLog")
        iHttpBinder = null
        mView = null

    }

    override fun refresh(type: Int, lasttime: Int) {

        this.lasttime=lasttime
        this.type=type

        pageid = 0
        // Local copy taken before the worker runs, so a later onDestory that clears the field does
        // not change the path the worker uses.
        val iHttp = iHttpBinder
        val bx = getUserTKLogReq(type.toString(), pageid.toString(), lasttime.toString())

        // Only covers building and scheduling; exceptions thrown inside the worker lambda are not
        // caught here.
        try {


            ThreadPoolUtils.execute {

                val callBack = object : HttpCallBack.Stub() {
                    override fun onSuccess(reqObj: String?, res: String) {

                        try {
                            if (ResTk::class.java == String::class.java) {
                                post {
                                    val bean = res as ResTk
                                    if (bean.msg != 0) {

                                        mView?.onRefreshError(bean.param)

                                    } else if (bean.data?.isNotEmpty()==true) {
                                        pageid++
                                        mView?.onRefreshSuccess(bean.data)

                                    } else {
                                        mView?.onRefreshSuccess(arrayListOf())

                                    }
                                }
                            } else {
                                // Parses on the worker thread; malformed JSON throws and is turned
                                // into an error by the catch below.
                                val bean = Gson().fromJson<ResTk>(res, ResTk::class.java)
                                post {
                                    // A nonzero msg is treated as a server error, and param is
                                    // passed on as its text.
                                    if (bean.msg != 0) {
                                        mView?.onRefreshError(bean.param)

                                    } else if (bean.data?.isNotEmpty()==true) {
                                        // The increment runs inside post, on the same thread that
                                        // delivers to the view.
                                        pageid++
                                        mView?.onRefreshSuccess(bean.data)

                                    } else {
                                        // A null or empty data list is reported as a success with
                                        // an empty list, not as an error.
                                        mView?.onRefreshSuccess(arrayListOf())

                                    }
                                }
                            }
                        } catch (e: Exception) {
                            // Any parse or cast failure is logged and reported with a fixed
                            // message.
                            post {
                                Log.d("errLog", e.message)
                                mView?.onRefreshError("数据格式转换异常！")
                            }
                        }
                    }

                    override fun onFail(reqObj: String?, errorString: String) {
                        post {
                            mView?.onRefreshError(errorString)
                        }

                    }

                    // This callback is reported to the view as a timeout message.
                    override fun on40000Page(reqObj: String) {
                        post {
                            mView?.onRefreshError("超时")
                        }
                    }
                }
                // Falls back to exec when no binder was found at construction.
                if (iHttp == null) {
                    bx.exec(callBack)
                } else {
                    iHttp.callHttp(bx, callBack)
                }

            }
        } catch (e: Exception) {
            // Runs on the calling thread, without post, and only for failures while scheduling.
            mView?.onRefreshError("请求失败，请重试！")
        }



    }

    override fun loadmore() {

        val iHttp = iHttpBinder
        // Reuses the type and lasttime stored by the last refresh and does not reset pageid.
        val bx = getUserTKLogReq(type.toString(), pageid.toString(), lasttime.toString())

        try {


            ThreadPoolUtils.execute {

                val callBack = object : HttpCallBack.Stub() {
                    override fun onSuccess(reqObj: String?, res: String) {

                        try {
                            if (ResTk::class.java == String::class.java) {
                                post {
                                    val bean = res as ResTk
                                    if (bean.msg != 0) {

                                        mView?.onLoadmoreError(bean.param)

                                    } else if (bean.data?.isNotEmpty()==true) {
                                        // Only pages with data advance pageid, so calling loadmore
                                        // after an empty page asks for the same page again.
                                        pageid++
                                        mView?.onLoadmoreSuccess(bean.data)

                                    } else {
                                        // Unlike refresh, an empty page gives the view an error
                                        // first and then an empty success, in that order.
                                        mView?.onLoadmoreError("没有更多的数据了")
                                        mView?.onLoadmoreSuccess(arrayListOf())


                                    }
                                }
                            } else {
                                val bean = Gson().fromJson<ResTk>(res, ResTk::class.java)
                                post {
                                    if (bean.msg != 0) {
                                        mView?.onLoadmoreError(bean.param)

                                    } else if (bean.data?.isNotEmpty()==true) {
                                        pageid++
                                        mView?.onLoadmoreSuccess(bean.data)

                                    } else {
                                        mView?.onLoadmoreError("没有更多的数据了")
                                        mView?.onLoadmoreSuccess(arrayListOf())

                                    }
                                }
                            }
                        } catch (e: Exception) {
                            post {
                                Log.d("errLog", e.message)
                                mView?.onLoadmoreError("数据格式转换异常！")
                            }
                        }
                    }

                    // Transport failures pass the error string to the view unchanged.
                    override fun onFail(reqObj: String?, errorString: String) {
                        post {
                            mView?.onLoadmoreError(errorString)
                        }

                    }

                    override fun on40000Page(reqObj: String) {
                        post {
                            mView?.onLoadmoreError("超时")
                        }
                    }
                }
                if (iHttp == null) {
                    bx.exec(callBack)
                } else {
                    iHttp.callHttp(bx, callBack)
                }

            }
        } catch (e: Exception) {
            mView?.onLoadmoreError("请求失败，请重试！")
        }
    }
}
