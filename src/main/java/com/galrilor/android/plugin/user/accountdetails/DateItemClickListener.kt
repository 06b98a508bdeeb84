/*
 * Handles a tap on a row of the date-range list. It maps the row index to a title-bar label and to
 * the activity's lasttime code, closes the bottom dialog, and reloads the list through the
 * presenter for the currently selected details type.
 */
package com.galrilor.android.plugin.user.accountdetails

import android.support.v7.widget.RecyclerView
import android.view.View

import co.galrilor.adapter.recycler.base.OnItemClickListener
import co.galrilor.android.commonlib.loadingdialog.LoadingView

import com.galrilor.android.plugin.user.R

import kotlinx.android.synthetic.main.activity_winning_details.*

/**
 * 日期item点击监听
 */
class DateItemClickListener(private  val outer: RightTextClickListener): OnItemClickListener() {

    override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
        // Row positions follow the order of the activity's mDate list, so the position itself
        // becomes lasttime. A position outside 0 to 4 leaves both the label and lasttime
        // unchanged, but still falls through to the dismiss and the refresh.
        when (position) {
            0 -> {
                outer.activity.titleBar.rightTextview.setText(outer.activity.getString(R.string.today))
                outer.activity.lasttime = 0
            }
            1 -> {
                outer.activity.titleBar.rightTextview.setText(outer.activity.getString(R.string.yesterday))
                outer.activity.lasttime = 1
            }
            2 -> {
                outer.activity.titleBar.rightTextview.setText(outer.activity.getString(R.string.week))
                outer.activity.lasttime = 2
            }
            3 -> {
                outer.activity.titleBar.rightTextview.setText(outer.activity.getString(R.string.month))
                outer.activity.lasttime = 3
            }
            4 -> {
                outer.activity.titleBar.rightTextview.setText(outer.activity.getString(R.string.last_month))
                outer.activity.lasttime = 4
            }
        }
        // mDialog is asserted non-null here, so this listener depends on the bottom dialog being
        // assigned before its list can be tapped.
        outer.activity.mDialog!!.dismissDialog()
        LoadingView.show()
        // The type code is read at the stored nDetailsType index, so changing the date keeps the
        // current type filter.
        outer.activity.mPresenter.refresh(outer.activity.lstDetailsType[outer.activity.nDetailsType].base_type, outer.activity.lasttime)
    }

}
