/*
 * Shows a paged list of withdrawal records in a RecyclerView, filtered by a record type and a date
 * range. The type is picked from a SelectLevelDialog opened by tapping the title, and the range
 * from a BottomDialog opened by the title bar's right text. Each choice is stored as an index
 * (nRecordType, lasttime), and the pair is sent to mPresenter.refresh. Results come back through
 * the success and error callbacks, which re-enable the pull gestures that refresh and loadMore
 * switched off. Tapping a row opens DrawingRecordItemActivity with the record's string form.
 */
package com.galrilor.android.plugin.user.drawmoney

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
import com.galrilor.android.plugin.user.repositroy.entity.ResTkData

import kotlinx.android.synthetic.main.activity_drawing_record.*
import kotlinx.android.synthetic.main.titlebar_center_view.*

class DrawingRecordActivity : BaseMvpActivity<DrawingRecordContract.Presenter>(), DrawingRecordContract.View {
    override fun initPresenter() {

    }

    override fun bindLayout(): Int = R.layout.activity_drawing_record
    private var mAdapter: DrawingRecordAdapter? = null
    override fun initView(view: View?) {
        // The new presenter is not kept here; in this class mPresenter is assigned only in
        // setPresenter.
        DrawingRecordPresenter(this)
        LoadingView.init(mContext)
        val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        titleBar.addTitleCenterView(View.inflate(this, R.layout.titlebar_center_view, null), params)
        tv_title_text.text = "提款记录"
        // The label starts as "today" to match the default lasttime of 0.
        titleBar.setRightText(getString(R.string.today), 0, R.drawable.ic_pull_down)
        rv_list.layoutManager = LinearLayoutManager(this)
        rv_list.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        mAdapter = DrawingRecordAdapter(mContext)
        mAdapter!!.setOnItemClickListener(object : OnItemClickListener() {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                // The position indexes the adapter's current data, which setNewData replaces and
                // addData extends.
                val data: ResTkData = mAdapter!!.data[position]
                val content = data.toString()
                // The record goes across as its toString() text under the "data" extra, not as an
                // object.
                startActivity(Intent(this@DrawingRecordActivity, DrawingRecordItemActivity::class.java).putExtra("data", content))
            }
        })

        rv_list.adapter = mAdapter
        // Starts a refresh on swipeLayout; its onRefresh listener, set in initEvent, calls
        // refresh().
        swipeLayout.startRefresh()
    }

    // Index of the selected drawing type, sent as the first argument of every refresh.
    var nRecordType = 0

    private val mDate = ArrayList<String>()

    override fun initData() {
        super.initData()
        // The order of these labels fixes the meaning of the positions handled in the date dialog
        // below.
        mDate.add(getString(R.string.today))
        mDate.add(getString(R.string.yesterday))
        mDate.add(getString(R.string.week))
        mDate.add(getString(R.string.month))
        mDate.add(getString(R.string.last_month))
        mDateAdapter = DialogBettingDateAdapter(mContext, mDate)

        // Each tap builds a new BottomDialog but reuses mDateAdapter, replacing its click listener
        // each time.
        titleBar.rightTextview.setOnClickListener {
            //日期
            mDialog = BottomDialog()
            mDialog!!.initBottomDialog(this@DrawingRecordActivity, R.layout.dialog_betting, R.style.bottomviewtheme_defalut, true)
            mDialog!!.viewLayout.findViewById<RecyclerView>(R.id.dialog_betting_recycler).adapter = mDateAdapter
            mDialog!!.viewLayout.findViewById<RecyclerView>(R.id.dialog_betting_recycler).layoutManager = LinearLayoutManager(this@DrawingRecordActivity)
            mDateAdapter?.setOnItemClickListener(object : OnItemClickListener() {
                override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                    // A position outside 0 to 4 leaves the previous lasttime in place. For
                    // example, tapping the second row (position 1) sets lasttime to 1, shows
                    // "yesterday" and refreshes with (nRecordType, 1).
                    var last = lasttime
                    when (position) {
                        0 -> {
                            last = 0
                            titleBar.rightTextview.text = getString(R.string.today)
                        }
                        1 -> {
                            last = 1
                            titleBar.rightTextview.text = getString(R.string.yesterday)
                        }
                        2 -> {
                            last = 2
                            titleBar.rightTextview.text = getString(R.string.week)
                        }
                        3 -> {
                            last = 3
                            titleBar.rightTextview.text = getString(R.string.month)
                        }
                        4 -> {
                            last = 4
                            titleBar.rightTextview.text = getString(R.string.last_month)

                        }
                    }
                    lasttime = last
                    mDialog!!.dismissDialog()
                    // Unlike refresh(), this path neither shows LoadingView nor turns off the pull
                    // gestures.
                    mPresenter.refresh(nRecordType, last)
                }
            }) //点击事件
        }
    }

    var mDateAdapter: DialogBettingDateAdapter? = null
    private var dialog: SelectLevelDialog? = null
    // Index of the date range, 0 to 4, in the same order as mDate.
    var lasttime: Int = 0
    var mDialog: BottomDialog? = null
    private var drawingTypeAdapter: DrawingTypeAdapter? = null

    private var lstDrawingType: MutableList<DrawingTypeModel>? = null

    /**
     * 选择提款类型
     */
    private fun onActionbarChoice() {
        // The type list is rebuilt on every opening, and each model's type is its index in the
        // string array.
        lstDrawingType = ArrayList()
        val typeNames = resources.getStringArray(R.array.drawing_details_type)
        for (index in typeNames.indices) {
            val model = DrawingTypeModel()
            model.text = typeNames[index]
            model.type = index
            lstDrawingType!!.add(model)
        }


        dialog = if (mContext != null) SelectLevelDialog(mContext, R.style.dialog) else null

        drawingTypeAdapter = if (mContext != null) DrawingTypeAdapter(mContext, lstDrawingType)

        else null

        dialog!!.dialog_recyclerview.adapter = drawingTypeAdapter
        drawingTypeAdapter!!.setOnItemClickListener(object : DrawingTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                onClickRecordType(position)
                // onClickRecordType has already stored position in nRecordType, so this refreshes
                // with the new type and the current date range.
                mPresenter.refresh(position, lasttime)
            }

            override fun onItemLongClick(view: View, position: Int) {

            }
        })

        // Marks the current type before show(); the dismiss() inside onClickRecordType runs first,
        // so the dialog still ends up visible.
        onClickRecordType(nRecordType)

        dialog!!.show()
    }

    private fun onClickRecordType(position: Int) {
        nRecordType = position
        // Selection is exclusive: every flag is cleared before the chosen one is set.
        for (model in lstDrawingType!!) {
            model.is_select = false
        }
        if (lstDrawingType!!.size > position) {
            lstDrawingType!![position].is_select = true
        }
        drawingTypeAdapter!!.notifyDataSetChanged()

        // The title changes from the fixed heading to the chosen type's name.
        tv_title_text.text = lstDrawingType!![position].text

        dialog!!.dismiss()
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
        titleBar.leftImg.setOnClickListener {
            finish()
        }
        titlebar_center.setOnClickListener {
            onActionbarChoice()
        }
    }

    private fun refresh() {
        LoadingView.show()
        // Both gestures stay off until onRefreshSuccess or onRefreshError turns them back on, so a
        // second pull cannot start while a request is running.
        swipeLayout.setEnableRefresh(false)
        swipeLayout.setEnableLoadMore(false)
        mPresenter.refresh(nRecordType, lasttime)
    }

    override fun onRefreshSuccess(res: List<ResTkData>) {
        // An empty result hides swipeLayout entirely, so only the type and date choices can
        // trigger another refresh.
        if (res.isEmpty()) {
            no_data.visibility = View.VISIBLE
            swipeLayout.visibility = View.GONE
        } else {
            no_data.visibility = View.GONE
            swipeLayout.visibility = View.VISIBLE
        }
        swipeLayout.finishRefreshing()
        swipeLayout.finishLoadMore()
        swipeLayout.setEnableRefresh(true)
        swipeLayout.setEnableLoadMore(true)
        LoadingView.dismiss()
        // The new list replaces the old rows; load-more appends to it later.
        mAdapter!!.setNewData(res)
        mAdapter!!.notifyDataSetChanged()
    }

    override fun onRefreshError(message: String) {
        LoadingView.dismiss()
        swipeLayout.finishRefreshing()
        swipeLayout.finishLoadMore()
        swipeLayout.setEnableRefresh(true)
        swipeLayout.setEnableLoadMore(true)
        ToastUtils.show(message)
    }

    private fun loadMore() {
        swipeLayout.setEnableRefresh(false)
        swipeLayout.setEnableLoadMore(false)
        mPresenter.loadmore()
    }

    override fun onLoadmoreSuccess(res: List<ResTkData>) {
        mAdapter!!.addData(res)
        swipeLayout.finishRefreshing()
        swipeLayout.finishLoadMore()
        swipeLayout.setEnableRefresh(true)
        // Load-more stays on only for a page of 1 to 30 items. For example, 12 items gives true,
        // and 0 items gives false, which ends paging.
        swipeLayout.setEnableLoadMore(1 <= res.size && 30 >= res.size)
    }

    override fun onLoadmoreError(message: String) {
        // Shares the refresh error handling: it dismisses the loading view, finishes both
        // animations, re-enables both gestures and shows the message.
        onRefreshError(message)
    }

    override fun isActive(): Boolean {
        // Reports false as soon as the activity is finishing.
        return !isFinishing
    }

    override fun setPresenter(presenter: DrawingRecordContract.Presenter?) {
        // Kotlin's checkNotNull throws IllegalStateException if the presenter is null.
        mPresenter = checkNotNull(presenter)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with LoadingView.init(mContext) in initView.
        LoadingView.cancel()
    }

}
