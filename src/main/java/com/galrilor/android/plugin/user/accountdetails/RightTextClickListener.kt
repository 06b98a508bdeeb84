/*
 * Handles a tap by building a bottom dialog from dialog_betting on the given
 * WinningDetailsActivity, attaching that activity's date adapter with a vertical
 * LinearLayoutManager, and routing the adapter's row taps to a DateItemClickListener that is given
 * this listener.
 */
package com.galrilor.android.plugin.user.accountdetails

import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.galrilor.android.plugin.user.R
import com.galrilor.android.plugin.user.common.widget.dialog.BottomDialog
import kotlinx.android.synthetic.main.dialog_betting.view.*

/**
 * 输赢详情页面点击事件
 */
class RightTextClickListener(val activity: WinningDetailsActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // with(activity) makes mDialog, mDateAdapter and mContext the activity's members;
        // this@RightTextClickListener names the listener itself.
        with(activity)
        {
            // Each click builds a new BottomDialog and replaces the one in mDialog, so the
            // dialog's RecyclerView is wired up again every time.
            mDialog = BottomDialog()
            mDialog!!.initBottomDialog(this, R.layout.dialog_betting,
                    R.style.bottomviewtheme_defalut, true)
            mDialog!!.viewLayout.dialog_betting_recycler.adapter = mDateAdapter
            mDialog!!.viewLayout.dialog_betting_recycler.layoutManager = LinearLayoutManager(mContext)
            // mDateAdapter must be set before the first click, or the !! throws here.
            mDateAdapter!!.setOnItemClickListener(DateItemClickListener(this@RightTextClickListener))
        }
    }
}
