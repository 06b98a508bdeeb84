/*
 * Defines the view and presenter roles for the win/loss details screen; each presenter call
 * reports back through its own success or error callback on View.
 */
package com.galrilor.android.plugin.user.accountdetails

import co.galrilor.ui.tocleanmvp.base.BasePresenter
import co.galrilor.ui.tocleanmvp.base.BaseView

import com.galrilor.android.plugin.user.repositroy.TagType
import com.galrilor.android.plugin.user.repositroy.entity.AccountDetailsBean

/**
 * 输赢详情接口
 */
interface WinningDetailsContract {
    interface View : BaseView<Presenter> {
        fun onRefreshSuccess(bean: List<AccountDetailsBean>)
        fun onLoadmoreSuccess(bean: List<AccountDetailsBean>)
        fun onRefreshError(message: String)
        fun onLoadmoreError(message: String)
        /**
         * The trade-type list may arrive as null, unlike the detail lists.
         */
        fun onGetTradTypeSuccess(lst: List<TagType>?)
        fun onGetTradTypeError(message: String)
    }
    interface Presenter : BasePresenter {
        fun refresh(type:String,lasttime:Int)
        fun loadmore()
        fun getTradType()
    }
}
