/*
 * Drives a paged recharge-record list: refresh() resets paging and requests page 0, and loadmore()
 * requests the page held in pageid. Both build a request with getUserCzLogReq and run it on
 * ThreadPoolUtils, through the plugin HTTP binder fetched at construction or through exec when
 * that binder is missing. Each callback hands its outcome to HttpUtils.post before touching mView.
 * Refresh outcomes go through the RefreshParsedResult, RefreshStringResult, RefreshFailure and
 * RefreshParseError callables, and loadmore outcomes go through inline lambdas. pageid advances
 * only on a successful non-empty page, and loadmore reuses the type and lasttime stored by the
 * last refresh.
 */
package com.galrilor.android.plugin.user.rechargerecord

import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.IHttp
import a.b.c.d.e.http.ext.exec
import a.b.c.d.e.http.utils.HttpUtils
import a.b.c.d.e.http.utils.ThreadPoolUtils
import android.util.Log
import com.galrilor.android.plugin.user.http.getUserCzLogReq
import com.galrilor.android.plugin.user.repositroy.entity.ResRechargeRecord
import com.google.gson.Gson
import com.qihoo360.replugin.RePlugin

/**
 * mView is public and nullable so the Refresh* callables can reach it; once it is null, late
 * results reach no view.
 */
class RechargeRecordPresenter(var mView: RechargeRecordContract.View? = null) : RechargeRecordContract.Presenter {
    /**
     * Asks the binder to remove requests tagged getUserCzLog before dropping it, then clears the
     * view so results posted after teardown are ignored.
     */
    override fun onDestory() {
        iHttpBinder?.removeHttpByTag("getUserCzLog")
        iHttpBinder = null
        mView = null
    }

    /**
     * Next page to request, public so the refresh callables can bump it; e.g. refresh sends page
     * 0, a non-empty reply sets it to 1, and the next loadmore sends "1".
     */
    var pageid = 0
    /**
     * Filters saved by refresh and reused by every loadmore; before any refresh they are 0 and -1.
     */
    private var type = 0
    private var lasttime = -1

    /**
     * Remote HTTP interface; null when the lookup found nothing or after onDestory.
     */
    private var iHttpBinder: IHttp? = null

    init {
        // Looks up a binder published by another RePlugin plugin and wraps it as IHttp through the
        // AIDL Stub; a null lookup leaves the field null.
        RePlugin.fetchBinder("a.b.c.d.e.http", "pluginHttpBinder")?.apply {
            iHttpBinder = IHttp.Stub.asInterface(this)
        }

        // Registers this presenter with the view passed to the constructor, if any.
        mView?.setPresenter(this)
    }

    /**
     * Stores type and lasttime for later loadmore() calls, then requests page 0.
     */
    override fun refresh(type: Int, lasttime: Int) {
        this.lasttime = lasttime
        this.type = type
        // Discards any page count built up by earlier loadmore calls.
        pageid = 0
        // Copied to a local before the task runs, so a later onDestory does not change which
        // client this request uses.
        val binder = iHttpBinder
        // All arguments go in as strings, e.g. type 2, page 0 and lasttime -1 become "2", "0" and
        // "-1".
        val bx = getUserCzLogReq("$type", "$pageid", "$lasttime")
        try {
            // The try covers only scheduling the task, not failures inside it.
            ThreadPoolUtils.execute(Runnable {
                val callBack = object : HttpCallBack.Stub() {
                    override fun onSuccess(reqObj: String?, res: String) {
                        try {
                            // Chooses between handing the raw body or a Gson-parsed
                            // ResRechargeRecord to the posted callable.
                            if (ResRechargeRecord::class.java == String::class.java) {
                                HttpUtils.post(RefreshStringResult(this@RechargeRecordPresenter, res))
                            } else {
                                // Any Gson exception, such as on a malformed body, falls to the
                                // catch and is reported through RefreshParseError.
                                val result = Gson().fromJson(res, ResRechargeRecord::class.java)
                                HttpUtils.post(RefreshParsedResult(this@RechargeRecordPresenter, result))
                            }
                        } catch (e: Exception) {
                            HttpUtils.post(RefreshParseError(this@RechargeRecordPresenter, e))
                        }
                    }

                    override fun onFail(reqObj: String?, errorString: String) {
                        // The error text from the HTTP layer is shown unchanged.
                        HttpUtils.post(RefreshFailure(this@RechargeRecordPresenter, errorString))
                    }

                    // on40000Page is reported to the view as a fixed timeout message.
                    override fun on40000Page(reqObj: String) {
                        HttpUtils.post {
                            mView?.onRefreshError("超时")
                        }
                    }
                }
                // Fall back to the local HTTP client when the plugin binder is unavailable
                if (binder == null) {
                    bx.exec(callBack)
                } else {
                    binder.callHttp(bx, callBack)
                }
            })
        } catch (e: Exception) {
            // Reached only if scheduling throws; the view gets a generic retry message.
            mView?.onRefreshError("请求失败，请重试！")
        }
    }

    /**
     * Requests the page in pageid with the stored filters; unlike refresh, outcomes are handled in
     * inline lambdas calling the loadmore view methods.
     */
    override fun loadmore() {
        val binder = iHttpBinder
        val bx = getUserCzLogReq("$type", "$pageid", "$lasttime")
        try {
            ThreadPoolUtils.execute(Runnable {
                val callBack = object : HttpCallBack.Stub() {
                    override fun onSuccess(reqObj: String?, res: String) {
                        try {
                            if (ResRechargeRecord::class.java == String::class.java) {
                                HttpUtils.post {
                                    (res as ResRechargeRecord).apply {
                                        if (msg == 0) {
                                            // A null or empty list reports both a no-more-data
                                            // message and an empty success, leaving pageid
                                            // unchanged, so the next loadmore asks for the same
                                            // page again.
                                            if (data == null || data.isEmpty()) {
                                                mView?.onLoadmoreError("没有更多的数据了")
                                                mView?.onLoadmoreSuccess(arrayListOf())
                                            } else {
                                                // Only a non-empty page advances the cursor.
                                                pageid++
                                                mView?.onLoadmoreSuccess(data)
                                            }
                                        } else {
                                            // A non-zero msg is joined with param, e.g. msg 3 and
                                            // param "x" give "3x".
                                            mView?.onLoadmoreError("${msg}${param}")
                                        }
                                    }
                                }
                            } else {
                                val result = Gson().fromJson(res, ResRechargeRecord::class.java)
                                HttpUtils.post {
                                    result.apply {
                                        if (msg == 0) {
                                            if (data == null || data.isEmpty()) {
                                                mView?.onLoadmoreError("没有更多的数据了")
                                                mView?.onLoadmoreSuccess(arrayListOf())
                                            } else {
                                                pageid++
                                                mView?.onLoadmoreSuccess(data)
                                            }
                                        } else {
                                            mView?.onLoadmoreError("${msg}${param}")
                                        }
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            // Parse failures are logged and turned into a fixed conversion-error
                            // message.
                            HttpUtils.post {
                                Log.d("errLog", e.message)
                                mView?.onLoadmoreError("数据格式转换异常！")
                            }
                        }
                    }

                    override fun onFail(reqObj: String?, errorString: String) {
                        HttpUtils.post {
                            mView?.onLoadmoreError(errorString)
                        }
                    }

                    override fun on40000Page(reqObj: String) {
                        HttpUtils.post {
                            mView?.onLoadmoreError("超时")
                        }
                    }
                }
                // Fall back to the local HTTP client when the plugin binder is unavailable
                if (binder == null) {
                    bx.exec(callBack)
                } else {
                    binder.callHttp(bx, callBack)
                }
            })
        } catch (e: Exception) {
            mView?.onLoadmoreError("请求失败，请重试！")
        }
    }

    /**
     * Does nothing; loading starts with refresh.
     */
    override fun start() {

    }
}
