/*
 * Follows the same outcome rules as RefreshParsedResult, for a body held as a String and cast to
 * ResRechargeRecord before msg, data and param are read.
 */
package com.galrilor.android.plugin.user.rechargerecord

import com.galrilor.android.plugin.user.repositroy.entity.ResRechargeRecord

class RefreshStringResult(
    private val presenter: RechargeRecordPresenter,
    private val res: String
) : () -> Unit {
    override fun invoke() {
        (res as ResRechargeRecord).apply {
            if (msg == 0) {
                // A null or empty list still counts as success, passing an empty list and leaving
                // pageid unchanged.
                if (data == null || data.isEmpty()) {
                    presenter.mView?.onRefreshSuccess(param, arrayListOf())
                } else {
                    presenter.pageid++
                    presenter.mView?.onRefreshSuccess(param, data)
                }
            } else {
                presenter.mView?.onRefreshError("${msg}${param}")
            }
        }

    }
}
