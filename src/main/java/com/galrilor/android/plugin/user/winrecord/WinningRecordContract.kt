/*
 * Links the winning-record screen and its presenter: the view asks for data through refresh, and
 * results come back through one success callback per mode or a shared error callback.
 */
package com.galrilor.android.plugin.user.winrecord

import co.galrilor.ui.tocleanmvp.base.BasePresenter
import co.galrilor.ui.tocleanmvp.base.BaseView

import com.galrilor.android.plugin.user.repositroy.entity.ResWinRecordData

interface WinningRecordContract {

    interface View : BaseView<Presenter> {

        fun onLoadmoreSuccess(res: List<ResWinRecordData>)

        fun onRefreshSuccess(res: List<ResWinRecordData>)

        fun onLoadError(message: String)
    }

    interface Presenter : BasePresenter {
        /**
         * loadMore defaults to false, which the activity uses for a full refresh; lasttime is the
         * index of the chosen range.
         */
        fun refresh(lasttime: Int, loadMore: Boolean = false)
    }
}
