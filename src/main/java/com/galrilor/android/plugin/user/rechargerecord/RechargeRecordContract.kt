/*
 * Sets out the calls between the recharge record screen and its presenter: requests go one way,
 * success and error results come back the other.
 */
package com.galrilor.android.plugin.user.rechargerecord

import co.galrilor.ui.tocleanmvp.base.BasePresenter
import co.galrilor.ui.tocleanmvp.base.BaseView

import com.galrilor.android.plugin.user.repositroy.entity.ResRechargeRecordData

interface RechargeRecordContract {

    interface Presenter : BasePresenter{
        /**
         * type defaults to 0 but lasttime has no default, so a call that passes only lasttime must
         * name it.
         */
        fun refresh(type: Int = 0, lasttime: Int)
        fun loadmore()
    }

    interface View : BaseView<Presenter>{
        fun onRefreshSuccess(message: String, lst: MutableList<ResRechargeRecordData>)
        fun onRefreshError(message: String)
        fun onLoadmoreSuccess(lst: MutableList<ResRechargeRecordData>)
        fun onLoadmoreError(message: String)
    }
}
