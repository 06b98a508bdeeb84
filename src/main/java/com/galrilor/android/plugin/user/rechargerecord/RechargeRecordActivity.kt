/*
 * Shows a paged list of recharge records, filtered by a record type picked from the centre title
 * and a date range picked from the right title text. Both pickers store their choice in
 * nRecordType and lasttime, then ask the presenter to refresh with that pair. Pull-to-refresh and
 * load-more go through refresh() and loadMore(). The presenter answers through the View callbacks,
 * which fill the adapter, show or hide the empty view, and re-enable the swipe gestures that were
 * turned off when the request started.
 */
package com.galrilor.android.plugin.user.rechargerecord

import android.content.Intent
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RelativeLayout

import co.galrilor.adapter.recycler.base.OnItemClickListener
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.refresh.BxRefreshLayout
import co.galrilor.refresh.RefreshListenerAdapter
import co.galrilor.tools.toast.ToastUtils
import co.galrilor.ui.tocleanmvp.base.BaseMvpActivity

import com.galrilor.android.plugin.user.R
import com.galrilor.android.plugin.user.common.widget.dialog.BottomDialog
import com.galrilor.android.plugin.user.common.widget.dialog.DialogBettingDateAdapter
import com.galrilor.android.plugin.user.common.widget.dialog.SelectLevelDialog
import com.galrilor.android.plugin.user.repositroy.entity.ResRechargeRecordData

import kotlinx.android.synthetic.main.activity_recharge_record.*
import kotlinx.android.synthetic.main.dialog_betting.view.*
import kotlinx.android.synthetic.main.titlebar_center_view.*

class RechargeRecordActivity : BaseMvpActivity<RechargeRecordContract.Presenter>(), RechargeRecordContract.View {

    // Date range index sent to the presenter: 0 today, 1 yesterday, 2 week, 3 month, 4 last month,
    // following the order of mDate and of the click cases below.
    var lasttime = 0
    private val mDate = ArrayList<String>()
    var mDialog: BottomDialog? = null
    var mDateAdapter: DialogBettingDateAdapter? = null
    // Index into the recharge_details_type array; the type picker marks this entry, and every
    // refresh sends it.
    var nRecordType = 0
    private var mType = 0
    // 记录类型文字列表
    private var lstRechargeType: MutableList<RechargeRecordModel>? = null
    // 记录类型转换器Adapter
    private var recordTypeAdapter: RecordTypeAdapter? = null


    override fun initPresenter() {
    }

    override fun bindLayout(): Int = R.layout.activity_recharge_record

    override fun initData() {
        super.initData()
        // The order of these entries must match the position cases in the item click handler,
        // since position alone picks the label and lasttime.
        mDate.add(getString(R.string.today))
        mDate.add(getString(R.string.yesterday))
        mDate.add(getString(R.string.week))
        mDate.add(getString(R.string.month))
        mDate.add(getString(R.string.last_month))
        mDateAdapter = DialogBettingDateAdapter(mContext, mDate)
        titleBar.rightTextview.setOnClickListener {
            // A new dialog is built on every tap while the same date adapter is reused, so the
            // adapter's click listener is replaced each time and refers to the current mDialog.
            mDialog = BottomDialog()
            mDialog!!.initBottomDialog(
                this, R.layout.dialog_betting,
                R.style.bottomviewtheme_defalut, true
            )
            mDialog!!.viewLayout.dialog_betting_recycler.adapter = mDateAdapter
            mDialog!!.viewLayout.dialog_betting_recycler.layoutManager = LinearLayoutManager(this)
            mDateAdapter!!.setOnItemClickListener (object : OnItemClickListener() {
                override fun onItemClick(
                    view: View?,
                    holder: RecyclerView.ViewHolder?,
                    position: Int
                ) {
                    when (position) {
                        0 -> {
                            titleBar.rightTextview.text = getString(R.string.today)
                            lasttime = 0
                        }
                        1 -> {
                            titleBar.rightTextview.text = getString(R.string.yesterday)
                            lasttime = 1
                        }
                        2 -> {
                            titleBar.rightTextview.text = getString(R.string.week)
                            lasttime = 2
                        }
                        3 -> {
                            titleBar.rightTextview.text = getString(R.string.month)
                            lasttime = 3
                        }
                        4 -> {
                            titleBar.rightTextview.text = getString(R.string.last_month)
                            lasttime = 4
                        }
                    }
                    mDialog!!.dismissDialog()

                    // Calls the presenter directly rather than refresh(), so no loading view is
                    // shown and the swipe gestures stay enabled during this request.
                    mPresenter.refresh(nRecordType, lasttime)

                }
            })
        }
    }

    override fun initView(view: View) {
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        titleBar.addTitleCenterView(View.inflate(this,R.layout.titlebar_center_view, null),params)
        tv_title_text.text ="充值记录"
        titleBar.setRightText(getString(R.string.today), 0, R.drawable.ic_pull_down)
        LoadingView.init(mContext)
        // The instance is not kept here; mPresenter is assigned only in setPresenter.
        RechargeRecordPresenter(this)

        rv_list.layoutManager = LinearLayoutManager(this)
        mAdapter = RechargeRecordAdapter(mContext)
        mAdapter!!.setOnItemClickListener(object : OnItemClickListener(){
            override fun onItemClick(
                view: View?,
                holder: RecyclerView.ViewHolder?,
                position: Int
            ) {
                // The row reaches the detail screen as its toString() text under the key data, not
                // as the object itself.
                val item = mAdapter!!.data[position].toString()
                val intent = Intent(this@RechargeRecordActivity, RechargeRecordItemActivity::class.java)
                intent.putExtra("data", item)
                startActivity(intent)
            }
        })
        rv_list.adapter = mAdapter
        rv_list.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        // Starts the first load; the listener that turns a refresh gesture into refresh() is
        // registered in initEvent.
        swipeLayout.startRefresh()
    }

    override fun initEvent() {
        super.initEvent()
        swipeLayout.setOnRefreshListener(object : RefreshListenerAdapter() {
            override fun onLoadMore(refreshLayout: BxRefreshLayout?) {
                loadMore()
            }

            override fun onRefresh(refreshLayout: BxRefreshLayout?) {
                refresh()
            }
        })

        titleBar.leftImg.setOnClickListener{finish()}

        titlebar_center.setOnClickListener { onActionbarChoice() }
    }



    private var mAdapter: RechargeRecordAdapter? = null
    private var dialog: SelectLevelDialog? = null


    private fun onActionbarChoice(){

        // The list is rebuilt from the string array on each open, so each model's type equals its
        // array index and earlier selection flags are discarded.
        lstRechargeType = ArrayList()
        var typeNames = resources.getStringArray(R.array.recharge_details_type)
        for (( i, t) in typeNames.withIndex()){
            val model = RechargeRecordModel()
            model.text = t
            model.type = i
            lstRechargeType!!.add(model)
        }

        dialog = mContext?.let { SelectLevelDialog(it, R.style.dialog) }
        recordTypeAdapter = mContext?.let{ RecordTypeAdapter(it, lstRechargeType) }

        dialog!!.dialog_recyclerview.adapter = recordTypeAdapter
        recordTypeAdapter!!.setOnItemClickListener(object : RecordTypeAdapter.OnItemClickListener{
            override fun onItemClick(view: View, position: Int) {
                onClickRecordType(position)
                // position serves as both the array index and the type sent, and onClickRecordType
                // has already stored it in nRecordType.
                mPresenter.refresh(position, lasttime)
            }

            override fun onItemLongClick(view: View, position: Int) {

            }
        })
        // Marks the currently chosen type before the dialog is shown.
        onClickRecordType(nRecordType)
        dialog!!.show()
    }


    /**
     * 调整标题文字信息和刷新列表排版
     */
    private fun onClickRecordType(position: Int){
        // Clears every flag and then sets only the chosen one; the size check skips the marking
        // when position is past the end of the list.
        nRecordType = position
        lstRechargeType!!.forEach {
            it.is_select = false
        }
        if (lstRechargeType!!.size>position){
            lstRechargeType!![position].is_select = true
        }

        recordTypeAdapter!!.notifyDataSetChanged()

        tv_title_text.text = lstRechargeType!![position].text
        // 选择对应的记录类型后，关掉弹出框
        dialog!!.dismiss()
    }


    override fun setPresenter(presenter: RechargeRecordContract.Presenter) {
        mPresenter = presenter
    }

    // Stays true until the activity starts finishing, so the presenter can check it before calling
    // back.
    override fun isActive(): Boolean {
      return !isFinishing
    }

    private fun refresh() {
        LoadingView.show()
        // Both gestures stay off until a success or error callback turns them back on, so the
        // swipe layout cannot start a second request in the meantime.
        swipeLayout.isEnableRefresh = false
        swipeLayout.isEnableLoadMore = false
        mPresenter.refresh(nRecordType, lasttime)
    }

    private fun loadMore() {
        swipeLayout.isEnableRefresh = false
        swipeLayout.isEnableLoadMore = false
        // No loading view is shown for paging; only the gestures are disabled.
        mPresenter.loadmore()
    }


    override fun onLoadmoreSuccess(res: MutableList<ResRechargeRecordData>) {
        mAdapter!!.addData(res)
        swipeLayout.finishLoadMore()
        // Load-more stays on only for a page of 1 to 30 rows: a page of 30 keeps it on, while 0 or
        // 31 turn it off.
        swipeLayout.isEnableLoadMore = 1 <= res.size && 30 >= res.size
        swipeLayout.isEnableRefresh = true
    }

    override fun onRefreshSuccess(msg: String, res: MutableList<ResRechargeRecordData>) {
        LoadingView.dismiss()
        // An empty result hides the whole swipe layout, so pulling is unavailable until a picker
        // brings back a non-empty refresh.
        if (res.isEmpty()) {
            no_data.visibility = View.VISIBLE
            swipeLayout.visibility = View.GONE
        } else {
            no_data.visibility = View.GONE
            swipeLayout.visibility = View.VISIBLE
        }

        // Replaces the rows instead of appending them, and load-more is re-enabled after any
        // refresh, whatever the page size.
        mAdapter!!.setNewData(res)
        swipeLayout.finishRefreshing()
        swipeLayout.finishLoadMore()
        swipeLayout.isEnableRefresh = true
        swipeLayout.isEnableLoadMore = true
    }

    override fun onLoadmoreError(message: String) {
        // A failed page is handled like a failed refresh: the loading view is dismissed, both
        // gestures are re-enabled and the message is toasted.
        onRefreshError(message)
    }

    override fun onRefreshError(message: String) {
        LoadingView.dismiss()
        swipeLayout.finishRefreshing()
        swipeLayout.finishLoadMore()
        swipeLayout.isEnableRefresh = true
        swipeLayout.isEnableLoadMore = true
        ToastUtils.show(message)
    }
}
