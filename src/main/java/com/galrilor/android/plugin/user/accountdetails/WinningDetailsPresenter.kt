/*
 * Loads a user's trade records page by page, and the list of trade types, through an HTTP service.
 * It uses the binder another plugin publishes when present and otherwise runs each request
 * locally. Results are parsed and passed to the contract view. refresh and loadmore share type,
 * lasttime and pageid: refresh sets all three, loadmore reuses them, so loadmore relies on an
 * earlier refresh. onDestory cancels pending requests by tag and drops the view.
 */
package com.galrilor.android.plugin.user.accountdetails

import a.b.c.d.e.http.BXRequest
import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.IHttp
import a.b.c.d.e.http.ext.exec
import a.b.c.d.e.http.utils.HttpUtils
import a.b.c.d.e.http.utils.ThreadPoolUtils

import android.util.Log

import com.galrilor.android.plugin.user.common.DynamicJsonUtils
import com.galrilor.android.plugin.user.jumpLogin
import com.galrilor.android.plugin.user.http.GetUserTradLogReq
import com.galrilor.android.plugin.user.http.getTradTypeReq
import com.galrilor.android.plugin.user.repositroy.entity.ResTrad
import com.google.gson.Gson
import com.qihoo360.replugin.RePlugin

import org.json.JSONObject

/**
 * The view is optional; when it is given, init registers this presenter with it.
 */
class WinningDetailsPresenter(
    internal var mView: WinningDetailsContract.View? = null) : WinningDetailsContract.Presenter{

    /**
     * The next page to request. refresh resets it to 0, and it is incremented only after a
     * non-empty page arrives.
     */
    internal var pageid = 0
    private var type = "0"
    /**
     * Stays -1 until refresh stores the caller's value; loadmore then sends the same value.
     */
    private var lasttime = -1

    private var iHttpBinder: IHttp? = null

    init {
        // If no binder is found, iHttpBinder stays null and coverHttp falls back to bx.exec for
        // every request.
        val binder = RePlugin.fetchBinder("a.b.c.d.e.http", "pluginHttpBinder")

        binder?.let {
            iHttpBinder = IHttp.Stub.asInterface(binder)

        }
        mView?.setPresenter(this)

    }

    override fun start() {

    }

    /**
     * Each tag is cancelled only while a binder exists. Setting mView to null makes callbacks that
     * arrive later do nothing, because each one goes through mView?.
     */
    override fun onDestory() {
        if (null != iHttpBinder) {
            iHttpBinder?.removeHttpByTag("getTradType")
        }
        if (null != iHttpBinder) {
            iHttpBinder?.removeHttpByTag("GetUserTradLog")
        }
        iHttpBinder = null
        mView = null
    }

    //在线程池中发起请求，结果通过 HttpUtils.post 回调；没有 binder 时直接用 exec 请求
    private inline fun <reified T> coverHttp(
            iHttpBinder: IHttp?,
            bx: BXRequest,
            crossinline success: (T) -> Unit,
            crossinline error: (String) -> Unit
    ) {
        try {
            ThreadPoolUtils.execute(Runnable {
                val callBack = object : HttpCallBack.Stub() {
                    override fun onSuccess(reqObj: String?, res: String) {
                        // If Gson fails on the response, the caller gets a fixed conversion
                        // message instead of the raw exception.
                        try {
                            //String 类型直接回传，其他类型用 Gson 解析
                            if (T::class.java == String::class.java) {
                                HttpUtils.post { success(res as T) }
                            } else {
                                val value: T = Gson().fromJson(res, T::class.java)
                                HttpUtils.post { success(value) }
                            }
                        } catch (e: Exception) {
                            HttpUtils.post {
                                Log.d("errLog", e.message)
                                error("数据格式转换异常！")
                            }
                        }
                    }

                    override fun onFail(reqObj: String?, errorString: String) {
                        HttpUtils.post { error(errorString) }
                    }

                    // Responses reported through on40000Page skip both success and error and go to
                    // jumpLogin.
                    override fun on40000Page(reqObj: String) {
                        HttpUtils.post { jumpLogin() }
                    }
                }
                if (iHttpBinder == null) {
                    bx.exec(callBack)
                } else {
                    iHttpBinder.callHttp(bx, callBack)
                }
            })
        } catch (e: Exception) {
            // This catch only covers failing to submit the task. Here error runs at once on the
            // caller's thread, not through HttpUtils.post.
            error("请求失败，请重试！")
        }
    }

    //查询交易类型
    override fun getTradType() {
        coverHttp<String>(iHttpBinder, getTradTypeReq(), { res ->
            val json = JSONObject(res)
            // A msg of 0 means success, and data goes to DynamicJsonUtils. Any other value sends
            // param to the view as the error text.
            val msgid = json.optInt("msg")
            val param = json.optString("param")
            val data = json.optString("data")
            if (msgid == 0)
                mView?.onGetTradTypeSuccess(DynamicJsonUtils.parseJsonData(data))
            else
                mView?.onGetTradTypeError(param)
        }, {
            mView?.onGetTradTypeError(it)
        })

    }

    override fun refresh(
            type: String,
            lasttime: Int
    ) {
        this.lasttime = lasttime
        this.type = type
        pageid = 0
        // Example: refresh gets 10 rows, so pageid becomes 1, and the next loadmore asks for page
        // "1".
        coverHttp<ResTrad>(iHttpBinder, GetUserTradLogReq(type, "", "" + pageid, "" + lasttime), { resTrad ->
            if (resTrad.msg == 0) {
                // An empty or null data list still counts as success, and pageid stays 0.
                if (resTrad.data == null || resTrad.data!!.isEmpty())
                    mView?.onRefreshSuccess(ArrayList())
                else {
                    pageid++
                    mView?.onRefreshSuccess(resTrad.data!!)
                }
            } else {
                mView?.onRefreshError("error : " + resTrad.msg + " :: " + resTrad.param)
            }
        }, {
            mView?.onRefreshError(it)
        })
    }

    //加载更多时带上类型、页码和时间点
    override fun loadmore() {

        coverHttp<ResTrad>(iHttpBinder, GetUserTradLogReq(type, "0", "" + pageid, "" + lasttime), { resTrad ->
            if (resTrad.msg == 0) {
                // The view gets the no-more-data message and then an empty list. pageid does not
                // change, so the next loadmore asks for the same page again.
                if (resTrad.data == null || resTrad.data!!.isEmpty()) {
                    mView?.onLoadmoreError("没有更多的数据了")
                    mView?.onLoadmoreSuccess(ArrayList())
                } else {
                    pageid++
                    mView?.onLoadmoreSuccess(resTrad.data)
                }
            } else {
                mView?.onLoadmoreError("error : " + resTrad.msg + " :: " + resTrad.param)
            }
        }, {
            mView?.onLoadmoreError(it)
        })
    }
}
