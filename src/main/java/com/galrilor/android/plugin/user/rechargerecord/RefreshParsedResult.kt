/*
 * Applies a parsed refresh reply: msg 0 passes param and the record list to onRefreshSuccess, and
 * any other msg reports msg and param joined as an error.
 */
package com.galrilor.android.plugin.user.rechargerecord

import com.galrilor.android.plugin.user.repositroy.entity.ResRechargeRecord

class RefreshParsedResult(
    private val presenter: RechargeRecordPresenter,
    private val result: ResRechargeRecord
) : () -> Unit {
    override fun invoke() {
        result.apply {
            if (msg == 0) {
                if (data == null || data.isEmpty()) {
                    presenter.mView?.onRefreshSuccess(param, arrayListOf())
                } else {
                    // Moves the shared cursor from 0 to 1 so the next loadmore asks for page 1.
                    presenter.pageid++
                    presenter.mView?.onRefreshSuccess(param, data)
                }
            } else {
                presenter.mView?.onRefreshError("${msg}${param}")
            }
        }
    }
}
