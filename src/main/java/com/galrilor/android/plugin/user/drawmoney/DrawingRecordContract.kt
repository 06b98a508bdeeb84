/*
 * Pairs a view and presenter for record lists: the presenter refreshes or loads more, and reports
 * each outcome to the matching success or error callback.
 */
package com.galrilor.android.plugin.user.drawmoney

import co.galrilor.ui.tocleanmvp.base.BasePresenter
import co.galrilor.ui.tocleanmvp.base.BaseView
import com.galrilor.android.plugin.user.repositroy.entity.ResTkData

interface DrawingRecordContract {
    interface View: BaseView<Presenter> {
        fun onRefreshSuccess(lst:List<ResTkData>)
        fun onRefreshError(message:String)
        fun onLoadmoreSuccess(lst:List<ResTkData>)
        fun onLoadmoreError(message:String)
    }

    interface Presenter: BasePresenter {
        fun refresh(type:Int,lasttime:Int)

        /**
         * Takes no arguments, so it continues from whatever position the presenter holds.
         */
        fun loadmore()
    }
}
