/*
 * Shows the user's winning records in a pull-to-refresh list, filtered by a date range picked from
 * a bottom dialog. Tapping the title's right text opens the dialog, and picking an option stores
 * its index in lasttime and reloads the list. Refresh and load-more both call the presenter with
 * lasttime. Both gestures stay disabled until a success or error callback turns them back on, so
 * only one request runs at a time. Tapping a row opens the details screen with that record passed
 * as a string extra.
 */
package com.galrilor.android.plugin.user.winrecord

import android.content.Intent
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import co.galrilor.adapter.recycler.base.OnItemClickListener
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.refresh.BxRefreshLayout
import co.galrilor.refresh.RefreshListenerAdapter
import co.galrilor.tools.toast.ToastUtils
import co.galrilor.ui.tocleanmvp.base.BaseMvpActivity

import com.galrilor.android.plugin.user.R
import com.galrilor.android.plugin.user.common.widget.dialog.BottomDialog
import com.galrilor.android.plugin.user.common.widget.dialog.DialogBettingDateAdapter
import com.galrilor.android.plugin.user.conf.setDefLoginBtnSelector
import com.galrilor.android.plugin.user.repositroy.entity.ResWinRecordData
import com.qihoo360.replugin.RePlugin
import kotlinx.android.synthetic.main.activity_winning_record.*

/**
 * 中奖记录
 */
class WinningRecordActivity : BaseMvpActivity<WinningRecordContract.Presenter>(), WinningRecordContract.View {
    // Created in initView and read with !! in the callbacks, so those callbacks assume initView
    // has already run.
    private var mAdapter: WinningRecordAdapter? = null

    // Index of the selected date range, 0 to 4, in the order of mDate; the starting value 0
    // matches the title's initial "today" text.
    var lasttime = 0

    override fun initPresenter() {
    }

    override fun bindLayout() = R.layout.activity_winning_record

    var mDialog: BottomDialog? = null
    var mDateAdapter: DialogBettingDateAdapter? = null
    // Labels shown in the dialog; their order must match the lasttime codes handled in the click
    // switch below.
    private val mDate: ArrayList<String> = ArrayList()

    override fun initData() {
        super.initData()
        tou_yizhu_tv.setDefLoginBtnSelector()
        mDate.add(getString(R.string.today))
        mDate.add(getString(R.string.yesterday))
        mDate.add(getString(R.string.week))
        mDate.add(getString(R.string.month))
        mDate.add(getString(R.string.last_month))

        betting_title.setRightText(getString(R.string.today), 0, R.drawable.ic_pull_down)
        betting_title.setOnLeftImageClick {
            finish()
        }
        mDateAdapter = DialogBettingDateAdapter(mContext, mDate)
        // A new dialog is built on every tap while mDateAdapter is shared, so the listener below
        // is set again each time and dismisses the current dialog.
        betting_title.setOnRightTextClick {
            mDialog = BottomDialog()
            mDialog!!.initBottomDialog(
                this,
                R.layout.dialog_betting,
                R.style.bottomviewtheme_defalut,
                true
            )
            mDialog!!.viewLayout.findViewById<RecyclerView>(R.id.dialog_betting_recycler)
                .adapter = mDateAdapter
            mDialog!!.viewLayout.findViewById<RecyclerView>(R.id.dialog_betting_recycler).layoutManager =
                LinearLayoutManager(this@WinningRecordActivity)
            mDateAdapter?.onItemClickListener = object : OnItemClickListener() {
                override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                    // For example, tapping the third row sets the title to the week label and
                    // lasttime to 2, then reloads; any position outside 0 to 4 only closes the
                    // dialog.
                    when (position) {
                        0 -> {
                            betting_title.setRightText(getString(R.string.today), 0, R.drawable.ic_pull_down)
                            lasttime = 0
                            refresh()
                        }
                        1 -> {
                            betting_title.setRightText(getString(R.string.yesterday), 0, R.drawable.ic_pull_down)
                            lasttime = 1
                            refresh()
                        }
                        2 -> {
                            betting_title.setRightText(getString(R.string.week), 0, R.drawable.ic_pull_down)
                            lasttime = 2
                            refresh()
                        }
                        3 -> {
                            betting_title.setRightText(getString(R.string.month), 0, R.drawable.ic_pull_down)
                            lasttime = 3
                            refresh()
                        }
                        4 -> {
                            betting_title.setRightText(getString(R.string.last_month), 0, R.drawable.ic_pull_down)
                            lasttime = 4
                            refresh()
                        }
                    }
                    mDialog!!.dismissDialog()
                }
            }
        }
    }

    override fun initView(view: View) {
        LoadingView.init(mContext)
        // The presenter is not kept here; mPresenter is assigned only when setPresenter is called.
        WinningRecordPresenter(this)

        rv_list.layoutManager = LinearLayoutManager(this)
        mAdapter = WinningRecordAdapter(mContext)
        mAdapter!!.onItemClickListener = object : OnItemClickListener() {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                // The tapped record goes to the details screen as its toString() text, under the
                // key "data".
                val resWinRecordData = mAdapter!!.data[position]
                val intent = Intent(this@WinningRecordActivity, BettingRecordDetailsActivity::class.java)
                intent.putExtra("data", resWinRecordData.toString())
                this@WinningRecordActivity.startActivity(intent)
            }
        }
        rv_list.adapter = mAdapter
        rv_list.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        swipeLayout.startRefresh()
    }


    override fun initEvent() {
        super.initEvent()
        tou_yizhu_tv.setOnClickListener {
            val intent = Intent()
            // Opens an activity in another RePlugin plugin, named by plugin and class, with an
            // empty intent.
            RePlugin.startActivity(mContext, intent, "co.galrilor.android.plugin.mainchild", "co.galrilor.android.plugin.mainchild.HomeHotMoreActivity")
        }
        swipeLayout.setOnRefreshListener(object : RefreshListenerAdapter() {
            override fun onLoadMore(refreshLayout: BxRefreshLayout?) {
                loadMore()
            }

            override fun onRefresh(refreshLayout: BxRefreshLayout?) {
                refresh()
            }
        })
    }

    override fun setPresenter(presenter: WinningRecordContract.Presenter) {
        mPresenter = presenter
    }

    override fun isActive(): Boolean {
        return !isFinishing
    }

    // Locks both gestures before asking for the next page in the current range, so a refresh
    // cannot overlap it.
    private fun loadMore() {
        swipeLayout.setEnableLoadMore(false)
        swipeLayout.setEnableRefresh(false)
        mPresenter.refresh(lasttime, true)
    }

    override fun onLoadmoreSuccess(res: List<ResWinRecordData>) {
        mAdapter!!.addData(res)
        swipeLayout.finishLoadMore()
        // Paging stays enabled only when a page holds 1 to 30 records; for example, 30 keeps it on
        // and 0 turns it off.
        swipeLayout.setEnableLoadMore(res.size in 1..30)
        swipeLayout.setEnableRefresh(true)
    }

    // Also called when the range changes; it shows the loading view, which the success or error
    // callback dismisses.
    fun refresh() {
        LoadingView.show()
        swipeLayout.setEnableLoadMore(false)
        swipeLayout.setEnableRefresh(false)
        mPresenter.refresh(lasttime)
    }

    // The empty layout follows the result size, but setNewData still runs, so an empty result
    // clears the old rows.
    override fun onRefreshSuccess(res: List<ResWinRecordData>) {
        if (res.isEmpty()) {
            rl_empty_layout.visibility = View.VISIBLE
        } else {
            rl_empty_layout.visibility = View.GONE
        }
        mAdapter!!.setNewData(res)
        LoadingView.dismiss()
        swipeLayout.finishRefreshing()
        swipeLayout.setEnableLoadMore(true)
        swipeLayout.setEnableRefresh(true)
    }

    // Either kind of load can end here, so both finish calls run and both gestures are unlocked
    // before the message is shown.
    override fun onLoadError(message: String) {
        LoadingView.dismiss()
        swipeLayout.finishRefreshing()
        swipeLayout.finishLoadMore()
        swipeLayout.setEnableLoadMore(true)
        swipeLayout.setEnableRefresh(true)
        ToastUtils.show(message)
    }

}
