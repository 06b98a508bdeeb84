/*
 * Shows a pull-to-refresh list of account detail records, filtered by a detail type and a
 * date-range code. initView creates the presenter, seeds the type list with an "all" entry at
 * index 0, and asks the presenter for trade types, which onGetTradTypeSuccess appends after that
 * entry. Both refresh and load-more disable both swipe gestures until a success or error callback
 * turns them back on; a refresh replaces the adapter data and a load-more appends to it.
 * nDetailsType, lstDetailsType, lasttime and mDialog are internal because DateItemClickListener
 * reads and writes them.
 */
package com.galrilor.android.plugin.user.accountdetails

import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.refresh.BxRefreshLayout
import co.galrilor.refresh.RefreshListenerAdapter
import co.galrilor.tools.toast.ToastUtils
import co.galrilor.ui.tocleanmvp.base.BaseMvpActivity

import com.galrilor.android.plugin.user.R
import com.galrilor.android.plugin.user.common.widget.dialog.BottomDialog
import com.galrilor.android.plugin.user.common.widget.dialog.DialogBettingDateAdapter
import com.galrilor.android.plugin.user.common.widget.dialog.SelectLevelDialog
import com.galrilor.android.plugin.user.repositroy.TagType
import com.galrilor.android.plugin.user.repositroy.entity.AccountDetailsBean

import kotlinx.android.synthetic.main.activity_winning_details.*

class WinningDetailsActivity : BaseMvpActivity<WinningDetailsContract.Presenter>(), WinningDetailsContract.View {

    private var mAdapter: WinningDetailsAdapter? = null
    private var detailsTypeAdapter: DetailsTypeAdapter? = null
    private var dialog: SelectLevelDialog? = null
    @JvmField
    internal var nDetailsType = 0
    @JvmField
    internal var lstDetailsType: MutableList<BaseModel> = ArrayList()
    internal var mDialog: BottomDialog? = null
    internal var mDateAdapter: DialogBettingDateAdapter? = null
    private val mDate = ArrayList<String>()
    // Date-range code from 0 to 4, in the same order as mDate.
    @JvmField
    internal var lasttime = 0
    // Trade-type name passed in the intent. When it is empty the list refreshes at once; otherwise
    // the first refresh waits until a matching type name comes back.
    private var tradType: String = ""
    override fun initPresenter() {

    }

    override fun bindLayout(): Int {
        return R.layout.activity_winning_details
    }

    override fun initData() {
        super.initData()
        // The insertion order fixes the row positions that DateItemClickListener maps to lasttime
        // codes.
        mDate.add(getString(R.string.today))
        mDate.add(getString(R.string.yesterday))
        mDate.add(getString(R.string.week))
        mDate.add(getString(R.string.month))
        mDate.add(getString(R.string.last_month))
        mDateAdapter = DialogBettingDateAdapter(mContext, mDate)

        titleBar.rightTextview.setOnClickListener(RightTextClickListener(this))

    }

    override fun initView(view: View) {
        tradType = intent.getStringExtra("TradType") ?: ""
        // the presenter registers itself through setPresenter
        WinningDetailsPresenter(this)

        val clp = RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT)

        val titleCenterView = View.inflate(this, R.layout.titlebar_center_view, null)
        titleBar.addTitleCenterView(titleCenterView, clp)

        val txt_title = findViewById<TextView>(R.id.tv_title_text)
        txt_title.text = "账号明细"
        titleBar.setRightText(getString(R.string.today), 0, R.drawable.ic_pull_down)
        val m = BaseModel().apply { base_type = "0";base_text = "全部" }
        lstDetailsType.add(m) //顺位放置

        mPresenter.getTradType()

        LoadingView.init(mContext)

        rv_list.layoutManager = LinearLayoutManager(this)
        mAdapter = WinningDetailsAdapter(mContext)
        rv_list.adapter = mAdapter
        rv_list.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))

        swipeLayout.setEnableRefresh(true)
        // With a tradType given, no refresh starts here; it runs from onGetTradTypeSuccess, and
        // only if some type name equals tradType.
        if (tradType.length == 0) {
            swipeLayout.startRefresh()
        }
    }

    override fun initEvent() {
        super.initEvent()
        swipeLayout.setOnRefreshListener(object : RefreshListenerAdapter() {
            override fun onRefresh(refreshLayout: BxRefreshLayout?) {
                refresh()
            }

            override fun onLoadMore(refreshLayout: BxRefreshLayout?) {
                loadMore()
            }
        })

        titleBar.leftImg.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        findViewById<RelativeLayout>(R.id.titlebar_center).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onActionbarChoice()
            }
        })
    }

    private fun onActionbarChoice() {
        // A new dialog and adapter are built on every title tap, both bound to the same
        // lstDetailsType list.
        dialog = mContext?.let { SelectLevelDialog(it, R.style.dialog) }
        detailsTypeAdapter = mContext?.let { DetailsTypeAdapter(it, lstDetailsType) }
        dialog!!.dialog_recyclerview.adapter = detailsTypeAdapter
        detailsTypeAdapter!!.setOnItemClickListener(object : DetailsTypeAdapter.OnItemClickListener {
            // onClickDetailsType stores the position, updates the title and closes the dialog; the
            // refresh then uses that type together with the current lasttime.
            override fun onItemClick(view: View, position: Int) {
                LoadingView.show()
                onClickDetailsType(position)
                mPresenter.refresh(lstDetailsType[position].base_type, lasttime)
            }

            override fun onItemLongClick(view: View, position: Int) {

            }
        })
        // Marks the current type as selected before showing the dialog. The dismiss inside
        // onClickDetailsType runs before show, so the dialog still appears.
        onClickDetailsType(nDetailsType)
        dialog!!.show()
    }

    private fun onClickDetailsType(position: Int) {
        nDetailsType = position
        // Clears every flag so that at most one entry is shown as selected.
        for (m in lstDetailsType) {
            m.isBase_select = false
        }
        if (lstDetailsType.size > position) {
            lstDetailsType[position].isBase_select = true
        }
        detailsTypeAdapter!!.notifyDataSetChanged()
        findViewById<TextView>(R.id.tv_title_text).text = lstDetailsType[position].base_text

        dialog!!.dismiss()
    }

    override fun setPresenter(presenter: WinningDetailsContract.Presenter) {
        mPresenter = presenter
    }

    override fun isActive(): Boolean {
        return !isFinishing
    }

    private fun loadMore() {
        LoadingView.show()
        // Both gestures stay off until a callback re-enables them, so a second request cannot
        // start while one is pending.
        swipeLayout.setEnableRefresh(false)
        swipeLayout.setEnableLoadMore(false)
        mPresenter.loadmore()
    }


    override fun onLoadmoreSuccess(res: List<AccountDetailsBean>) {
        LoadingView.dismiss()
        swipeLayout.finishRefreshing()
        swipeLayout.finishLoadMore()
        swipeLayout.setEnableRefresh(true)
        // Load-more stays available only when the page held 1 to 30 items. For example, 0 items or
        // 31 items both turn it off, while 30 items leave it on.
        swipeLayout.setEnableLoadMore(1<=res.size && 30>=res.size)

        mAdapter!!.addData(res)
        mAdapter!!.notifyDataSetChanged()
    }

    override fun onLoadmoreError(message: String) {
        LoadingView.dismiss()
        swipeLayout.finishRefreshing()
        swipeLayout.finishLoadMore()
        swipeLayout.setEnableRefresh(true)
        swipeLayout.setEnableLoadMore(true)
    }

    override fun onRefreshError(message: String) {
        LoadingView.dismiss()
        swipeLayout.finishRefreshing()
        swipeLayout.finishLoadMore()
        swipeLayout.setEnableRefresh(true)
        swipeLayout.setEnableLoadMore(true)
    }

    private fun refresh() {
        LoadingView.show()
        swipeLayout.setEnableRefresh(false)
        swipeLayout.setEnableLoadMore(false)
        mPresenter.refresh(lstDetailsType[nDetailsType].base_type, lasttime)
    }

    override fun onRefreshSuccess(bean: List<AccountDetailsBean>) {
        // An empty result hides the whole refresh layout and shows the no_data view instead.
        if (bean.isEmpty()) {
            findViewById<View>(R.id.no_data).visibility = View.VISIBLE
            swipeLayout.visibility = View.GONE
        } else {
            findViewById<View>(R.id.no_data).visibility = View.GONE
            swipeLayout.visibility = View.VISIBLE
        }
        swipeLayout.finishRefreshing()
        swipeLayout.finishLoadMore()
        swipeLayout.setEnableRefresh(true)
        swipeLayout.setEnableLoadMore(true)
        LoadingView.dismiss()
        // setNewData replaces the rows, while onLoadmoreSuccess uses addData, which appends.
        mAdapter!!.setNewData(bean)
        mAdapter!!.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the shared LoadingView that LoadingView.init set up in initView.
        LoadingView.cancel()
    }

    override fun onGetTradTypeSuccess(lst: List<TagType>?) {
        if (lst != null) {
            // Stays -1 when nothing matches; if several names match, the last one wins.
            var position:Int =-1
            lst.forEachIndexed{ index, t ->
                val m = BaseModel()
                m.base_type = t.type
                m.base_text = t.name
                lstDetailsType.add(m) //顺序放置
                if(tradType.length>0 && m.base_text == tradType){
                    position = index
                }
            }
            if(position != -1){
                // Adds 1 to skip the "all" entry at index 0. For example, a match at lst[2] gives
                // nDetailsType 3.
                nDetailsType = position+1
                refresh()
            }

        }
    }

    override fun onGetTradTypeError(message: String) {
        ToastUtils.show(message)
    }
}
